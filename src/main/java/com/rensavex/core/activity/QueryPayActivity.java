/*
 * Shows the account's recharge records. On a fresh launch, initData asks PayManager for the bill
 * list and shows a loading indicator while the request runs. If the request fails, a dialog offers
 * cancel or retry. If it succeeds, the records are stored, and the charge-record page is shown
 * when there are any. NoRecordFragment is the default page. The switchFragment override shows it
 * again whenever the charge-record page is requested while there are no records. The records are
 * saved with the instance state, so a recreated activity does not load them again.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.BillList;
import com.rensavex.core.bean.PayRecord;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.ChargeRecordFragment;
import com.rensavex.core.fragment.NoRecordFragment;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.PayManager;
import com.rensavex.core.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号充值查询
 */
public class QueryPayActivity extends BaseFragmentActivity implements TitleBar.TitleBarListener {

    private static final String CHARGE_KEY = "KEY_CHARGE";

    private TitleBar titleBar;
    /**
     * This is set only when state is restored, and initData checks it so that a recreated activity
     * does not fetch the records a second time.
     */
    private boolean loaded;
    private List<PayRecord> records;

    public static void start(Context ctx) {
        AppHelper.startActivityClass(ctx, QueryPayActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_query_pay";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loaded = true;
            // The restored list may be null if the bundle holds no value for this key; getRecords
            // and switchFragment accept null.
            records = savedInstanceState.getParcelableArrayList(CHARGE_KEY);
        } else {
            records = new ArrayList<>();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // records must be null or an ArrayList, because this cast fails on any other list type
        // returned by BillList.getRecords.
        outState.putParcelableArrayList(CHARGE_KEY, (ArrayList<? extends Parcelable>) records);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        titleBar = findViewByResName("my_title_bar");
        titleBar.bind(this, this);
        titleBar
                .setLeftIconVisible(true)
                .setLeftText(getString("my_center_account_query_records"))
                .setRightIconVisible(false);
    }

    @Override
    protected void initData() {
        // On a fresh launch, loaded is false, so the records are fetched once here.
        if (!loaded) {
            loadRecords();
        }
    }

    private void loadRecords() {
        // showLoading is matched by hideLoadingDialog in both callbacks, so the indicator closes
        // on both success and failure.
        showLoading();
        // The load goes through PayManager.fetchBillList and returns a BillList of pay records.
        PayManager.fetchBillList(this, new ApiCallback<BillList>() {

            @Override
            public void onSuccess(BillList data) {
                hideLoadingDialog();
                applyRecords(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                hideLoadingDialog();
                showConfirmDialogWithButtons(
                        message,
                        getString("my_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        getString("my_retry"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry calls loadRecords again, which shows the loading indicator
                                // once more and starts a new request.
                                loadRecords();
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    private void applyRecords(BillList data) {
        // records is replaced even when the response has none; in that case no switch happens and
        // the page already shown stays.
        records = data.getRecords();
        if (records != null && !records.isEmpty()) {
            switchFragment(findFragment("ChargeRecordFragment"), false, false);
        }
    }

    @Override
    protected String getDefaultFragmentTag() {
        return "NoRecordFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String pageTag) {
        // Any tag other than "ChargeRecordFragment", including the default tag, creates
        // NoRecordFragment.
        return "ChargeRecordFragment".equals(pageTag) ? new ChargeRecordFragment() : new NoRecordFragment();
    }

    /**
     * target must not be null, because getPageId is called on it. For example, asking for
     * "ChargeRecordFragment" while records is empty shows NoRecordFragment, and other targets pass
     * through unchanged.
     */
    @Override
    public void switchFragment(BaseFragment target, boolean replace, boolean addToBackStack) {
        // 没有充值记录时改为显示空记录页
        super.switchFragment((target.getPageId().equals("ChargeRecordFragment") && (records == null || records.isEmpty()))
                ? findFragment("NoRecordFragment")
                : target, replace, addToBackStack);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the back key always finishes the activity directly.
        exit();
    }

    private void exit() {
        finish();
    }

    //**********数据部分************//
    public List<PayRecord> getRecords() {
        // This returns the activity's own list, which can be null after a restore or after a
        // response with no records.
        return records;
    }

    //**********事件处理部分**********//
    @Override
    public void onLeftClick() {
        exit();
    }

    @Override
    public void onRightClick() {

    }
}
