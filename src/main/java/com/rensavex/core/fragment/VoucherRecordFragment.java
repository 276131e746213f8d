/*
 * Lists the voucher records held by the host QueryVoucherActivity, or shows the fragment tagged
 * NoVoucherFragment when there are none.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rensavex.core.adapter.VoucherAdapter;
import com.rensavex.core.activity.QueryVoucherActivity;
import com.rensavex.core.bean.Voucher;

import java.util.List;

/**
 * 查账主页。
 */
public class VoucherRecordFragment extends BaseFragment {

    public static final String FRAGMENT_NAME = "VoucherRecordFragment";

    private ListView listView;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_query_voucher";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {

        listView = findViewInRoot(root, "my_list_view");
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {

        // The cast requires the host to be a QueryVoucherActivity; any other host throws
        // ClassCastException here.
        List<Voucher> vouchers = ((QueryVoucherActivity)activity).getVoucherRecords();
        // Null and empty lists are handled alike: with zero records NoVoucherFragment is shown and
        // listView gets no adapter.
        if (vouchers == null || vouchers.isEmpty()) {
            showFragmentByTag("NoVoucherFragment");
        } else {
            listView.setAdapter(new VoucherAdapter(activity, vouchers));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Becoming visible again rereads the records and builds a fresh adapter, so the list
        // follows the activity's current data.
        if (!hidden) {
            // refresh.
            setupContent(null);
        }
    }

    @Override
    public void handleBack() {
        exit();
    }

}
