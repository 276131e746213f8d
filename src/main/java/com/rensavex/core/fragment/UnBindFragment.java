/*
 * Lets a user with a bound phone request a verification code and submit it to unbind that phone.
 * setupContent reads the user from DataManager and fills the account, masked phone and
 * explanation; an unbound user instead gets only a dialog leading to the bind center. Text changes
 * in the code field drive the submit button's enabled state, while the send button is driven by
 * the shared CountDownManager, which calls back into this fragment. A successful unbind cancels
 * the countdown and shows UnbindSuccessFragment by its tag.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.CountDownManager;
import com.rensavex.common.util.CountdownTimer;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.BindCenterActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.view.TitleBar;

/**
 * 解绑页面。
 */
public class UnBindFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, CountdownTimer.CountdownListener, TitleBar.TitleBarListener {

    public static final String FRAGMENT_NAME = "UnBindFragment";

    private static final String KEY_PHONE = "phone";
    private static final String KEY_CODE = "code";

    private TitleBar titleBar;
    private TextView accountText;
    private TextView tipsText;
    private EditText codeEditText;
    private TextView phoneText;
    private Button submitButton;
    private Button sendCodeButton;

    /**
     * Trimmed code text; overwritten by every checkCodeValid call, read by submitUnbind as the
     * code to send, and carried across recreation under KEY_CODE.
     */
    private String code;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 实例恢复。
            code = savedInstanceState.getString(KEY_CODE, "");
        } else {
            code = "";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存实例。
        outState.putString(KEY_CODE, code);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_unbind";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        titleBar = findViewInRoot(root, "my_title_bar");
        titleBar.bind(activity, this);

        titleBar.setLeftIconVisible(true).setLeftText(
                getString("my_unbind")).setRightIconVisible(false);
        accountText = findViewInRoot(root, "my_account_tv");
        tipsText = findViewInRoot(root, "my_tips_btn");
        phoneText = findViewInRoot(root, "my_phone_tv");

        codeEditText = findViewInRoot(root, "my_code_et");
        codeEditText.addTextChangedListener(this);
        sendCodeButton = findViewInRoot(root, "my_code_btn");
        sendCodeButton.setOnClickListener(this);

        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    /**
     * Called on every text change, so the button follows checkCodeValid(false) keystroke by
     * keystroke without ever showing a tip.
     */
    private void updateSubmitButton() {
        if (submitButton != null) {
            if (checkCodeValid(false)) {
                setButtonEnabled(submitButton, true);
            } else {
                setButtonEnabled(submitButton, false);
            }
        }
    }

    /**
     * Returns true only when the trimmed text is non-empty and isCountingDown() is false; for
     * example "1234 " is stored as "1234" but still yields false while a countdown runs. With
     * autoTip true an empty entry also pops a tip at the field.
     */
    private boolean checkCodeValid(boolean autoTip) {
        boolean result = false;
        code = codeEditText.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            if (autoTip) {
                // 用户未输入验证码，且进行autoTip。
                showTipPopup(codeEditText, getString("my_input_error_code_empty"));
            }
        } else if (!isCountingDown()) {
            result = true;
        }

        return result;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        UserData user = DataManager.getInstance().getUserData(activity);
        if (user.isPhoneBound()) {
            accountText.setText(user.getUsername());
            phoneText.setText(StringUtil.maskMiddle(user.getPhone(), 4, 4));

            tipsText.setText(StringUtil.highlight(getFormattedString(
                    "my_unbind_explain", user.getUsername()),
                    user.getUsername(), getColor("my_purple_8370fd")));
            // Re-attaching this fragment to the CountDownManager singleton lets a countdown
            // started before the view was recreated keep updating the send button.
            updateSubmitButton();
            // 恢复倒计时。
            registerCountDownListener();
        } else {
            // Unbound users only see this dialog; its button opens the bind center and dismisses,
            // and the page fields stay unfilled.
            showDialogWithButton(getString("my_unbind_check"),
                    getString("my_sure"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BindCenterActivity.startBindCenter(activity);
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void handleBack() {
        exit();
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtil.isFastClick() reports as too quick are ignored for both buttons.
        if (!ClickUtil.isFastClick()) {
            if (view.equals(sendCodeButton)) {
                sendCode();
            } else if (view.equals(submitButton)) {
                submitUnbind();
            }
        }
    }

    /**
     * Shows loading and requests a code with the stored user's uid, token, username and phone;
     * success toasts the masked phone and starts the countdown, while an error only hides loading
     * and toasts the message, so no countdown starts.
     */
    private void sendCode() {
        showLoading();
        final UserData userData = DataManager.getInstance().getUserData(activity);
        AccountLogin.sendVerificationCode(activity, userData.getUid(),
                userData.getToken(), userData.getUsername(),
                userData.getPhone(), 0,
                new ApiCallback<VerificationCodeData>() {
                    @Override
                    public void onSuccess(VerificationCodeData data) {

                        dismissLoadingDialog();
                        showShortToast(getFormattedString(
                                "my_get_code_success",
                                StringUtil.maskMiddle(userData.getPhone(), 4, 4)));
                        startCountDown();
                    }

                    @Override
                    public void onError(int status, String message) {

                        dismissLoadingDialog();
                        showShortToast(message);
                    }
                });
    }

    /**
     * Validation with autoTip runs first, so an empty field shows a tip and sends nothing; the
     * trimmed code it stores is what goes out with the user's phone.
     */
    private void submitUnbind() {
        if (!checkCodeValid(true)) {
            return;
        }

        showLoading();
        final UserData userData = DataManager.getInstance().getUserData(activity);
        AccountLogin.unbindPhone(activity,
                userData.getPhone(), code, new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {

                        // Cancelled before navigating because CountDownManager is a singleton
                        // holding this fragment as its listener.
                        cancelCountDown();
                        dismissLoadingDialog();
                        showFragmentByTag(UnbindSuccessFragment.FRAGMENT_NAME);
                    }

                    @Override
                    public void onError(int status, String message) {

                        dismissLoadingDialog();
                        showMessageDialog(message);
                        // On failure the error dialog shows and submitButton is passed to the
                        // inherited startCountDown overload, not the no-argument one below.
                        startCountDown(submitButton);
                    }
                });
    }

    /**
     * Starts the shared countdown with 60 and this fragment as listener; each onTick receives the
     * remaining count, which is written onto the send button.
     */
    private void startCountDown() {
        CountDownManager.getInstance().startCountdown(60, this);
    }

    private void registerCountDownListener() {
        CountDownManager.getInstance().setListener(this);
    }

    private void cancelCountDown() {
        CountDownManager.getInstance().cancelCountdown();
    }

    /**
     * The send button stays disabled and unclickable from onPrepare through every onTick; only
     * onFinish restores it, relabelled for resending.
     */
    @Override
    public void onPrepare() {
        sendCodeButton.setClickable(false);
        setButtonEnabled(sendCodeButton, false);
    }

    @Override
    public void onTick(int times) {
        setButtonEnabled(sendCodeButton, false);
        sendCodeButton.setClickable(false);
        sendCodeButton.setText(getFormattedString(
                "my_get_code_count_down_text", String.valueOf(times)));
    }

    @Override
    public void onFinish() {
        setButtonEnabled(sendCodeButton, true);
        sendCodeButton.setClickable(true);
        sendCodeButton.setText(getString("my_get_code_resend"));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * Only this TextWatcher callback does work; the other two are left empty.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * The title bar's left icon leaves the page the same way as back.
     */
    @Override
    public void onLeftClick() {
        exit();
    }

    @Override
    public void onRightClick() {
    }

}
