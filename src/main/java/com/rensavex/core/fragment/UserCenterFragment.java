/*
 * Shows the account center: SDK version, account name, masked phone and bind state, real-name
 * status, an optional voucher panel and entries to other activities. All state is read from
 * DataManager each time setupContent runs, and onResume reruns it with null so changes made in the
 * opened activities show on return. The voucher panel appears only when the config enables
 * vouchers; it first shows the stored count, then a count fetched through PayManager, both styled
 * by updateVoucherStyle. Switching account asks for confirmation, calls
 * AccountLogin.verifyIfNeeded, then reports logout through SdkManager and finishes the activity.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.BindCenterActivity;
import com.rensavex.core.activity.ChangePswActivity;
import com.rensavex.core.activity.QueryPayActivity;
import com.rensavex.core.activity.QueryVoucherActivity;
import com.rensavex.core.activity.VerifyIdActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.PayManager;
import com.rensavex.core.manager.SdkManager;

/**
 * 用户中心页面(账号)。
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    public static final String FRAGMENT_NAME = "UserCenterFragment";

    /**
     * Used only to log a failed voucher balance fetch.
     */
    private static final String TAG = LogUtil.addTagPrefix(FRAGMENT_NAME);

    private TextView sdkVersionText;
    private TextView accountText;
    private TextView phoneText;
    private TextView bindButton;
    private TextView switchAccountText;
    private Button changePswButton;
    private TextView voucherCountText;
    private TextView voucherTipText;
    private Button verifyButton;
    private Button queryButton;
    private Button voucherCountButton;
    /**
     * Panel container that hasVoucherAccount shows or removes as a whole and updateVoucherStyle
     * restyles.
     */
    private ViewGroup voucherBg;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_center_account";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        accountText = findViewInRoot(root, "my_account_tv");
        phoneText = findViewInRoot(root, "my_phone_tv");

        bindButton = findViewInRoot(root, "my_bind_btn");
        bindButton.setOnClickListener(this);

        switchAccountText = findViewInRoot(
                root, "my_switch_account_btn");
        switchAccountText.setOnClickListener(this);

        voucherCountText = findViewInRoot(
                root, "my_voucher_count_tv");
        voucherTipText = findViewInRoot(root, "my_voucher_count_tip");
        voucherBg = findViewInRoot(root, "my_voucher_bg");
        voucherCountButton = findViewInRoot(
                root, "my_voucher_count_btn");
        voucherCountButton.setOnClickListener(this);

        verifyButton = findViewInRoot(root, "my_verify_btn");
        verifyButton.setOnClickListener(this);

        changePswButton = findViewInRoot(root, "my_change_psw_btn");
        changePswButton.setOnClickListener(this);

        queryButton = findViewInRoot(root, "my_query_btn");
        queryButton.setOnClickListener(this);

        sdkVersionText = findViewInRoot(root, "my_sdk_version_tv");
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {

        sdkVersionText.setText(AppHelper.getSdkVersion(activity));

        // 手机号
        phoneText.setText(getPhoneText());
        // Bound phones appear masked in a muted color with a change-bind label; unbound shows a
        // tip in red with a bind label, matching getPhoneText's own isBound check.
        if (isBound()) {
            // 已绑定
            phoneText.setTextColor(getColor("my_black_7f48464c"));
            bindButton.setText(getString("my_center_account_change_bind"));
        } else {
            // 未绑定
            phoneText.setTextColor(getColor("my_red_ff3049"));
            bindButton.setText(getString("my_center_account_bind"));
        }
        // 实名状态
        if (isVerified()) {
            // Only the text color marks verification; the button stays clickable and openVerify
            // ignores the tap once verified.
            verifyButton.setTextColor(
                    getColor("my_purple_7f8370fd"));
        } else {
            verifyButton.setTextColor(getColor("my_black_7f48464c"));
        }
        // 查账
        if (hasVoucherAccount()) {
            showView(voucherBg);
            // 优惠券数量
            String voucherCount = getVoucherCountText();
            voucherCountText.setText(voucherCount);

            // The text comes from String.valueOf, so parseInt reads the same number back to pick
            // the style, e.g. 3 gives "3" and then 3.
            updateVoucherStyle(Integer.parseInt(voucherCount));
        } else {
            // 无查账项
            setViewGone(voucherBg, true);
        }
        // 游客欢迎语及修改密码入口
        if (isTourist()) {
            // 游客
            accountText.setText(getString("my_account_tourist"));
            setViewGone(changePswButton, true);
        } else {
            // 用户名
            accountText.setText(getUsername());
            // 修改密码
            showView(changePswButton);
        }
    }

    /**
     * A count above zero picks the filled background, white texts and the white-stroke button;
     * zero or below picks my_center_voucher_bg_none, dark texts and the purple-stroke button. For
     * example 0 yields the "none" look and 2 the filled one.
     */
    private void updateVoucherStyle(int voucherCount) {
        boolean hasVoucher = voucherCount > 0;
        voucherBg.setBackgroundResource(getSelectorRes(hasVoucher ?
                "my_center_voucher_bg" :
                "my_center_voucher_bg_none"));
        voucherCountText.setTextColor(getColor(hasVoucher ?
                "my_white" :
                "my_black_7f48464c"));
        voucherTipText.setTextColor(getColor(hasVoucher ?
                "my_white" :
                "my_black_7f48464c"));
        voucherCountButton.setBackgroundResource(getSelectorRes(hasVoucher ?
                "my_selector_stroke_btn_white" :
                "my_selector_stroke_btn_purple"));
        voucherCountButton.setTextColor(getColorStateList(hasVoucher ?
                "my_selector_stroke_btn_text_color_white" :
                "my_selector_stroke_btn_text_color_purple"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rerunning setupContent refreshes every field from DataManager before the voucher balance
        // is fetched again.
        setupContent(null);

        // refresh vouchers
        refreshVoucherIfNeeded();
    }

    /**
     * The fetch is skipped when vouchers are disabled, so the hidden panel is never updated.
     */
    private void refreshVoucherIfNeeded() {

        if (hasVoucherAccount()) {
            loadVoucherBalance();
        }
    }

    private void loadVoucherBalance() {

        PayManager.fetchVoucherBalance(
                activity, new ApiCallback<VoucherBalanceData>() {
                    @Override
                    public void onSuccess(VoucherBalanceData data) {
                        // Success replaces both the count text and the style; an error is only
                        // logged, leaving the stored count from setupContent on screen.
                        applyVoucherBalance(data);
                    }

                    @Override
                    public void onError(int status, String message) {
                        LogUtil.errorFormat(TAG, "updateVoucherBalance " +
                                "onError: code=%d, msg=%s", status, message);
                    }

                    private void applyVoucherBalance(VoucherBalanceData data) {
                        voucherCountText.setText(String.valueOf(data.getVoucherCount()));
                        updateVoucherStyle(data.getVoucherCount());
                    }
                });
    }

    @Override
    public void handleBack() {
        exit();
    }

    private String getUsername() {
        return DataManager.getInstance().getUserData(activity).getUsername();
    }

    /**
     * Bound users get their stored phone masked by maskMiddle; unbound users get the bind tip
     * string instead.
     */
    private String getPhoneText() {

        String phoneText;
        if (isBound()) {
            UserData user = DataManager.getInstance().getUserData(activity);
            phoneText = StringUtil.maskMiddle(user.getPhone(), 4, 4);
        } else {
            phoneText = getString("my_center_bind_phone_tip");
        }

        return phoneText;
    }

    private boolean hasVoucherAccount() {

        return DataManager.getInstance().getConfig(activity).isVoucherEnabled();
    }

    private String getVoucherCountText() {

        return String.valueOf(DataManager.getInstance().getUserData(activity).getVoucherCount());
    }

    private boolean isBound() {

        return DataManager.getInstance().getUserData(activity).isPhoneBound();
    }

    private boolean isVerified() {

        return DataManager.getInstance().getUserData(activity).isAuth();
    }

    /**
     * A tourist who has passed real-name auth is not treated as a tourist here, so they see their
     * username and the change-password entry.
     */
    private boolean isTourist() {

        UserData user = DataManager.getInstance().getUserData(activity);
        return user.isTourist() && !user.isAuth();
    }

    @Override
    public void onClick(View view) {

        // One handler serves all six entries; clicks ClickUtil.isFastClick() flags as too quick
        // are dropped.
        if (!ClickUtil.isFastClick()) {
            if (view.equals(bindButton)) {
                openBind();
            } else if (view.equals(switchAccountText)) {
                confirmSwitchAccount();
            } else if (view.equals(verifyButton)) {
                openVerify();
            } else if (view.equals(changePswButton)) {
                openChangePsw();
            } else if (view.equals(queryButton)) {
                openQueryPay();
            } else if (view.equals(voucherCountButton)) {
                openVoucherRecords();
            }
        }
    }

    private void openVoucherRecords() {

        QueryVoucherActivity.start(activity);
    }

    private void openQueryPay() {

        QueryPayActivity.start(activity);
    }

    private void openChangePsw() {

        ChangePswActivity.start(activity);
    }

    private void openVerify() {
        // Already verified users get no action at all.
        if (!isVerified()) {
            VerifyIdActivity.launch(activity, 1, true);
        }
    }

    /**
     * The first listener only dismisses; the second runs switchAccount before dismissing. Which
     * button each maps to is decided inside showConfirmDialog.
     */
    private void confirmSwitchAccount() {

        showConfirmDialog(getString("my_switch_account_tip"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switchAccount();
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * Loading stays up until verifyIfNeeded answers; success hides it, reports logout through
     * SdkManager and finishes the host activity, while an error only toasts the message and leaves
     * the page as it is.
     */
    private void switchAccount() {

        showLoading();
        AccountLogin.verifyIfNeeded(activity, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                handleSwitchSuccess(data);
            }

            @Override
            public void onError(int status, String message) {
                dismissLoadingDialog();
                showShortToast(message);
            }

            private void handleSwitchSuccess(Void data) {
                dismissLoadingDialog();
                SdkManager.getInstance().callbackLogout();
                finishActivity();
            }
        });
    }

    private void openBind() {

        BindCenterActivity.startBindCenter(activity);
    }

}
