/*
 * Shows the user's vouchers on two tabs: available vouchers and voucher records. The records tab
 * lists the unavailable vouchers. On a fresh launch, initData asks PayManager for both lists and
 * shows a loading indicator, with a cancel-or-retry dialog if the request fails. Every page change
 * goes through the switchFragment override. That override records the selected tab, highlights its
 * tab button and swaps in NoVoucherFragment when the tab's list is empty. Both lists and the
 * selected tab are saved with the instance state, so a recreated activity skips the request.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.bean.VoucherListData;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.MyVoucherListFragment;
import com.rensavex.core.fragment.NoVoucherFragment;
import com.rensavex.core.fragment.VoucherRecordFragment;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.PayManager;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询代金券
 */
public class QueryVoucherActivity extends BaseFragmentActivity implements View.OnClickListener, TitleBar.TitleBarListener {

    /**
     * VOUCHER_KEY and RECORDS_KEY are used both as bundle keys and as the only two values that
     * selectedTab takes.
     */
    private static final String RECORDS_KEY = "Records";
    private static final String SELECTED_KEY = "selected";
    private static final String VOUCHER_KEY = "Voucher";

    private TitleBar titleBar;

    private View voucherTab;
    private View recordTab;

    private ImageView voucherTabIcon;
    private ImageView recordTabIcon;
    private TextView voucherTabText;
    private TextView recordTabText;

    private List<Voucher> vouchers;
    private List<Voucher> voucherRecords;

    /**
     * This holds VOUCHER_KEY or RECORDS_KEY. The default branch of switchFragment reads it to
     * decide which tab stays highlighted.
     */
    private String selectedTab;
    /**
     * This is true only after a restore, and initData checks it so that a recreated activity does
     * not fetch the lists again.
     */
    private boolean loaded;

    public static void start(Context ctx) {
        AppHelper.startActivityClass(ctx, QueryVoucherActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_query_voucher";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loaded = true;
            vouchers = savedInstanceState.getParcelableArrayList(VOUCHER_KEY);
            voucherRecords = savedInstanceState.getParcelableArrayList(RECORDS_KEY);
            selectedTab = savedInstanceState.getString(SELECTED_KEY);
        } else {
            vouchers = new ArrayList<>();
            voucherRecords = new ArrayList<>();
            selectedTab = VOUCHER_KEY;
        }

        // This runs on every readArguments call, for both fresh and restored launches.
        SdkManager.getInstance().updateFloatItem(this, 3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(SELECTED_KEY, selectedTab);
        // Both lists must be null or an ArrayList, because these casts fail on any other list type
        // returned by VoucherListData.
        outState.putParcelableArrayList(VOUCHER_KEY, (ArrayList<? extends Parcelable>) vouchers);
        outState.putParcelableArrayList(RECORDS_KEY, (ArrayList<? extends Parcelable>) voucherRecords);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        titleBar = findViewByResName("my_title_bar");
        titleBar.bind(this, this);
        titleBar
                .setLeftIconVisible(true)
                .setLeftText(getString("my_voucher"))
                .setRightIconVisible(false);

        // switchFragment changes these tab views, so initViews must run before any call to
        // switchFragment.
        voucherTab = findViewByResName("my_voucher_btn");
        voucherTab.setOnClickListener(this);

        voucherTabIcon = findViewByResName("my_voucher_iv");
        voucherTabText = findViewByResName("my_voucher_tv");

        recordTab = findViewByResName("my_record_btn");
        recordTab.setOnClickListener(this);

        recordTabIcon = findViewByResName("my_record_iv");
        recordTabText = findViewByResName("my_record_tv");

    }

    @Override
    protected void initData() {
        // On a fresh launch, loaded is false, so the voucher lists are fetched once here.
        if (!loaded) {
            loadVouchers();
        }
    }

    @Override
    protected String getDefaultFragmentTag() {
        return "MyVoucherListFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String pageTag) {
        // Any tag that is neither "MyVoucherListFragment" nor "VoucherRecordFragment" creates
        // NoVoucherFragment.
        return "MyVoucherListFragment".equals(pageTag) ? new MyVoucherListFragment()
                : "VoucherRecordFragment".equals(pageTag) ? new VoucherRecordFragment() : new NoVoucherFragment();
    }

    @Override
    public void switchFragment(BaseFragment target, boolean replace, boolean addToBackStack) {
        // For example, tapping the record tab while voucherRecords is empty sets selectedTab to
        // RECORDS_KEY and highlights the record tab. The target is then replaced by
        // NoVoucherFragment, so the records tab stays highlighted above the empty page.
        switch (target.getPageId()) {
            case "MyVoucherListFragment":
                selectedTab = VOUCHER_KEY;
                updateVoucherTab(true);
                updateRecordTab(false);
                if (vouchers == null || vouchers.isEmpty()) {
                    target = findFragment("NoVoucherFragment");
                }
                break;
            case "VoucherRecordFragment":
                selectedTab = RECORDS_KEY;
                updateRecordTab(true);
                updateVoucherTab(false);
                if (voucherRecords == null || voucherRecords.isEmpty()) {
                    target = findFragment("NoVoucherFragment");
                }
                break;
            // Other targets, such as NoVoucherFragment, leave selectedTab unchanged and highlight
            // the tab that it already names.
            default:
                if (selectedTab.equals(RECORDS_KEY)) {
                    updateRecordTab(true);
                    updateVoucherTab(false);
                } else {
                    updateVoucherTab(true);
                    updateRecordTab(false);
                }
                break;
        }

        // The target passed on is the one requested, or NoVoucherFragment when the selected tab's
        // list is null or empty.
        super.switchFragment(target, replace, addToBackStack);
    }

    /**
     * Each call sets the background, icon and text color together, so the three always match the
     * same state.
     */
    private void updateVoucherTab(boolean selected) {
        if (selected) {
            voucherTab.setBackgroundResource(getDrawableId("my_tab_bg_selected"));
            voucherTabIcon.setImageResource(getDrawableId("my_query_my_voucher_selected"));
            voucherTabText.setTextColor(getColorId("my_white"));
        } else {
            voucherTab.setBackgroundResource(getDrawableId("my_tab_bg_unselected"));
            voucherTabIcon.setImageResource(getDrawableId("my_query_my_voucher_normal"));
            voucherTabText.setTextColor(getColorId("my_black_7f48464c"));
        }
    }

    private void updateRecordTab(boolean selected) {
        // The record tab uses a separate background only when AppHelper.isPortrait is true;
        // the icon and text color are the same in both cases.
        boolean isPortrait = AppHelper.isPortrait(this);
        if (selected) {
            recordTab.setBackgroundResource(getDrawableId(isPortrait ? "my_query_voucher_record_bg_selected" : "my_tab_bg_selected"));
            recordTabIcon.setImageResource(getDrawableId("my_voucher_record_selected"));
            recordTabText.setTextColor(getColorId("my_white"));
        } else {
            recordTab.setBackgroundResource(getDrawableId(isPortrait ? "my_query_voucher_record_bg_normal" : "my_tab_bg_unselected"));
            recordTabIcon.setImageResource(getDrawableId("my_voucher_record_unselected"));
            recordTabText.setTextColor(getColorId("my_black_7f48464c"));
        }
    }

    /**
     * Despite the method name, this calls PayManager.fetchVoucherList, which supplies both the
     * available and the unavailable voucher lists.
     */
    private void loadVouchers() {
        // showLoading is matched by hideLoadingDialog in both callbacks, so the indicator closes
        // on both success and failure.
        showLoading();

        PayManager.fetchVoucherList(this, new ApiCallback<VoucherListData>() {

            @Override
            public void onSuccess(VoucherListData data) {
                hideLoadingDialog();
                applyVoucherData(data);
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
                                // Retry calls loadVouchers again, which shows the loading
                                // indicator once more and starts a new request.
                                loadVouchers();
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    private void applyVoucherData(VoucherListData data) {
        // Both lists are replaced from the response, and either may be null.
        vouchers = data.getAvailableList();
        voucherRecords = data.getUnavailableList();
        // With no available vouchers, no switch happens and the page already shown stays, even
        // when voucherRecords has entries.
        if (vouchers == null || vouchers.isEmpty()) {
            return;
        }
        // This goes through the override above, which also highlights the voucher tab and sets
        // selectedTab to VOUCHER_KEY.
        switchFragment(findFragment("MyVoucherListFragment"), false, false);
    }

    // 代金券
    public List<Voucher> getVouchers() {
        // This returns the activity's own list, which may be null after a restore or after a
        // response without available vouchers.
        return vouchers;
    }

    // 代金券记录
    public List<Voucher> getVoucherRecords() {
        return voucherRecords;
    }

    @Override
    public void onClick(View v) {
        // The method returns early while ClickUtil.isFastClick is true, so a click that comes too
        // soon after the last one does not switch pages again.
        if (ClickUtil.isFastClick()) {
            return;
        }

        // Tapping a tab only asks for its page; switchFragment decides whether the page or
        // NoVoucherFragment is shown.
        if (v.equals(voucherTab)) {
            switchFragment(findFragment("MyVoucherListFragment"), false, false);
        } else if (v.equals(recordTab)) {
            switchFragment(findFragment("VoucherRecordFragment"), false, false);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the back key always finishes the activity directly.
        exit();
    }

    private void exit() {
        finish();
    }

    //**********用于处理TitleBar事件***********//
    @Override
    public void onLeftClick() {
        exit();
    }

    @Override
    public void onRightClick() {

    }
}
