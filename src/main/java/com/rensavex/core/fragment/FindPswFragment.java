/*
 * Runs the password recovery screen. The user enters a phone number and requests a code sent with
 * type 2, then enters the code; once the server verifies it, the phone and code go to the reset
 * screen. Both buttons are enabled by silent validation of the two inputs on every text change,
 * and a 60-second countdown from the shared CountDownManager locks the code button between
 * requests. The phone and code fields survive re-creation through onSaveInstanceState and
 * initData, and setupContent writes them back into the inputs.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.CountDownManager;
import com.rensavex.common.util.CountdownTimer;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 找回密码界面：向手机号发送验证码，校验后进入重置密码界面
 */
public class FindPswFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        CountdownTimer.CountdownListener, SmallTitleBar.SmallTitleBarListener {

    public static final String FRAGMENT_NAME = "FindPswFragment";

    private static final String PHONE_KEY = "phone";
    private static final String CODE_KEY = "code";

    private SmallTitleBar titleBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button submitButton;

    private String phone;
    private String code;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores what was entered before the fragment was re-created; a fresh start uses empty
        // strings, so the fields are never null when setupContent writes them into the inputs.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(PHONE_KEY, "");
            code = savedInstanceState.getString(CODE_KEY, "");
        } else {
            phone = "";
            code = "";
        }
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_find_psw_main";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        titleBar = findViewInRoot(root, "my_title_bar");
        titleBar.bind(activity, this);
        titleBar.setLeftIcon("my_title_back")
                .setLeftText(getString("my_find_psw_title"))
                .setCenterTextVisible(false)
                .hideRightViews();
        phoneEdit = findViewInRoot(root, "my_phone_et");
        phoneEdit.addTextChangedListener(this);
        codeEdit = findViewInRoot(root, "my_code_et");
        codeEdit.addTextChangedListener(this);
        codeButton = findViewInRoot(root, "my_code_btn");
        codeButton.setOnClickListener(this);
        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Setting the text goes through the watchers added in initView; updateButtons is still
        // called explicitly so the button state is right either way.
        phoneEdit.setText(phone);
        codeEdit.setText(code);
        updateButtons();
        // Makes this instance the countdown listener, so countdown callbacks update this
        // fragment's code button.
        CountDownManager.getInstance().setListener(this);
    }

    private void updateButtons() {
        // Returns early if called before initView has bound both inputs.
        if (phoneEdit == null || codeEdit == null) {
            return;
        }
        // Validation runs with showError false here, so the buttons follow the input on every
        // keystroke without popping tips.
        setButtonEnabled(codeButton, checkPhone(false));
        setButtonEnabled(submitButton, checkCode(false));
    }

    private boolean checkPhone(boolean showError) {
        String input = getEditTextValue(phoneEdit);
        if (StringUtil.isEmpty(input)) {
            if (showError) {
                showTipPopup(phoneEdit, getString("my_input_error_phone_empty"));
            }
            return false;
        } else if (input.length() != 11 || !input.startsWith("1")) {
            if (showError) {
                showTipPopup(phoneEdit, getString("my_input_error_phone_format_wrong"));
            }
            return false;
        }
        return true;
    }

    private boolean checkCode(boolean showError) {
        // Trimmed first, so input made only of spaces counts as empty.
        if (StringUtil.isEmpty(getEditTextValue(codeEdit).trim())) {
            if (showError) {
                showTipPopup(codeEdit, getString("my_input_error_code_empty"));
            }
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one press cannot send two code or verify requests.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (v.equals(codeButton)) {
            requestCode();
        } else if (v.equals(submitButton)) {
            submitCode();
        }
    }

    private void requestCode() {
        if (checkPhone(true)) {
            // Kept in the field so the success toast, the verify request and the saved state use
            // the number the code was sent to.
            phone = getEditTextValue(phoneEdit);
            showLoading();
            // 找回密码的验证码类型为 2
            AccountLogin.sendVerificationCode(activity, 0L, "", "", phone, 2, new ApiCallback<VerificationCodeData>() {
                @Override
                public void onSuccess(VerificationCodeData data) {
                    dismissLoadingDialog();
                    showShortToast(getFormattedString("my_get_code_success", StringUtil.mask(phone, 4, 4)));
                    // The countdown starts only after the server accepts the request; on error the
                    // button stays enabled for another try.
                    CountDownManager.getInstance().startCountdown(60, FindPswFragment.this);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    showShortToast(errorMsg);
                }
            });
        }
    }

    private void submitCode() {
        // Both checks show tips; if the phone check fails, the code check is skipped by
        // short-circuit and only the phone tip appears.
        if (checkPhone(true) && checkCode(true)) {
            code = getEditTextValue(codeEdit).trim();
            showLoading();
            AccountLogin.verifyPhoneCode(activity, phone, code, new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    dismissLoadingDialog();
                    // Reached only after the server accepted the code, so the reset screen gets a
                    // verified phone and code.
                    gotoResetPsw();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    showShortToast(errorMsg);
                }
            });
        }
    }

    /**
     * 把手机号和验证码交给重置密码界面后显示它
     */
    private void gotoResetPsw() {
        BaseFragment resetFragment = findFragment(ResetPswFragment.FRAGMENT_NAME);
        // 已添加的 Fragment 不能再 setArguments，只能改写原有参数
        Bundle arguments = resetFragment.getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            resetFragment.setArguments(arguments);
        }
        arguments.putString(ResetPswFragment.PHONE_KEY, phone);
        arguments.putString(ResetPswFragment.CODE_KEY, code);
        showFragment(resetFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the stored fields, not the live input text; initData reads them back on
        // re-creation.
        outState.putString(PHONE_KEY, phone);
        outState.putString(CODE_KEY, code);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void handleBack() {
        // Opens the login screen before closing this one.
        LoginActivity.start(activity);
        exit();
    }

    //TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateButtons();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    //CountdownListener

    @Override
    public void onPrepare() {
        // Called before the first tick; disabling the button and making it unclickable stops a new
        // request from starting.
        codeButton.setClickable(false);
        setButtonEnabled(codeButton, false);
    }

    @Override
    public void onTick(int remain) {
        setButtonEnabled(codeButton, false);
        codeButton.setClickable(false);
        // Shows the remaining seconds, e.g. remain 45 puts 45 into the countdown text.
        codeButton.setText(getFormattedString("my_get_code_count_down_text", String.valueOf(remain)));
    }

    @Override
    public void onFinish() {
        // Makes the button clickable again with the resend text so another code can be requested.
        setButtonEnabled(codeButton, true);
        codeButton.setClickable(true);
        codeButton.setText(getString("my_get_code_resend"));
    }

    @Override
    public void onLeftClick() {
        handleBack();
    }

    /**
     * Nothing to do: initView hides the title bar's right views.
     */
    @Override
    public void onRightClick() {
    }
}
