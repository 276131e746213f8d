/*
 * Lists pay records supplied by the hosting QueryPayActivity, or switches to the fragment tagged
 * NoRecordFragment when there are none. The list is rebuilt each time the fragment is shown again,
 * and a long press copies that record's order number with a toast.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rensavex.core.activity.QueryPayActivity;
import com.rensavex.core.adapter.PayRecordAdapter;
import com.rensavex.core.bean.PayRecord;
import com.rensavex.core.helper.AppHelper;

import java.util.List;

/**
 * 查询充值记录的fragment.
 */
public class ChargeRecordFragment extends BaseFragment implements
        AdapterView.OnItemLongClickListener {

    /**
     * label.
     */
    public static final String FRAGMENT_NAME = "ChargeRecordFragment";

    private ListView recordList;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_query_record";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recordList = findViewInRoot(view, "my_list_view");
        recordList.setOnItemLongClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Casts the host, so this fragment works only inside QueryPayActivity; a null list and an
        // empty list are handled alike.
        final List<PayRecord> records = ((QueryPayActivity) activity)
                .getRecords();
        if (null != records && !records.isEmpty()) {
            recordList.setAdapter(new PayRecordAdapter(activity, records));
        } else {
            showFragmentByTag("NoRecordFragment");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rebuilds from scratch each time the fragment becomes visible, using whatever list
            // the host returns at that moment.
            setupContent(null);
        }
    }

    @Override
    public void handleBack() {
        exit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        PayRecord record = (PayRecord) recordList.getAdapter().getItem(position);
        if (null != record) {
            AppHelper.saveLabelAndShowToast(activity, record.getOrderNum(),
                    getString("my_copy_order_success"));
        }

        // Returning true consumes the long press even when the item is null, so no regular item
        // click follows it.
        return true;
    }
}
