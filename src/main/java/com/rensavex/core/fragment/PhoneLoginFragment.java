/*
 * Runs SMS-code login: the user types a phone number, requests a code, types the code and submits,
 * and a successful login notifies SdkManager and closes the activity. Text watchers on both inputs
 * call checkInput after every edit to enable or disable the code and submit buttons. A resend
 * countdown is kept by the CountDownManager singleton, which drives the code button through
 * onPrepare, onTick and onFinish. The phone and code fields, not the edit boxes, are what survive
 * recreation through the saved-instance bundle.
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
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.view.SmallTitleBar;

public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener, CountdownTimer.CountdownListener, SmallTitleBar.SmallTitleBarListener {

    /**
     * Reading FRAGMENT_TAG before its declaration still gives "PhoneLoginFragment", because a
     * static final String literal is a compile-time constant and is inlined here.
     */
    private static final String TAG = LogUtil.addTagPrefix(PhoneLoginFragment.FRAGMENT_TAG);
    public static final String FRAGMENT_TAG = "PhoneLoginFragment";

    private static final String PHONE_KEY = "phone";
    private static final String CODE_KEY = "code";

    private SmallTitleBar titleBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button submitButton;

    /**
     * Snapshots rather than live text: phone is set only when a code request passes validation,
     * and code only when a login is submitted; both are saved and restored across recreation.
     */
    private String phone;
    private String code;

    @Override
    public String getPageId() {
        return FRAGMENT_TAG;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh start gets empty strings, so the setText calls in setupContent never receive
        // null.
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
        return "my_fragment_login_by_phone";
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        titleBar = findViewInRoot(rootView, "my_title_bar");
        // Passing this as the listener routes the back icon to onLeftClick, which goes back to the
        // account login page.
        titleBar.bind(activity, this);
        titleBar.setLeftIconAndTextVisible(true)
                .setLeftIcon("my_title_back")
                .setLeftText(getString("my_login_by_phone_title"))
                .setCenterTextVisible(false)
                .hideRightViews();

        phoneEdit = findViewInRoot(rootView, "my_phone_et");
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 检查是否可以点击获取验证码
                updateCodeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEdit = findViewInRoot(rootView, "my_code_et");
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 检查是否可以点击登录
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeButton = findViewInRoot(rootView, "my_code_btn");
        codeButton.setOnClickListener(this);
        submitButton = findViewInRoot(rootView, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // setText fires the text watchers added in initView, so the restored values re-run
        // validation straight away.
        phoneEdit.setText(phone);
        codeEdit.setText(code);
        updateCodeButton();
        updateSubmitButton();
        // Registers this instance as the shared manager's listener, so a countdown that is already
        // running keeps updating this fragment's code button.
        addCountdownListener();
    }

    private void updateCodeButton() {
        // The null check covers watcher callbacks that fire before initView has finished assigning
        // the views.
        if (phoneEdit != null) {
            if (checkInput(false, false)) {
                setButtonEnabled(codeButton, true);
            } else {
                setButtonEnabled(codeButton, false);
            }
        }
    }

    private void updateSubmitButton() {
        if (phoneEdit != null && codeEdit != null && submitButton != null) {
            if (checkInput(true, false)) {
                setButtonEnabled(submitButton, true);
            } else {
                setButtonEnabled(submitButton, false);
            }
        }
    }

    /**
     * With checkCode false, only the phone box is checked; with checkCode true, only the trimmed
     * code box is. showError adds a tip popup under the failing box. For example, "13800000000"
     * passes, while "23800000000" or the ten-digit "1380000000" fails the format check.
     */
    private boolean checkInput(boolean checkCode, boolean showError) {
        if (!checkCode) {
            String phone = phoneEdit.getText().toString();
            if (StringUtil.isEmpty(phone)) {
                // 没有填写手机号
                if (showError) {
                    showTipPopup(phoneEdit, getString("my_input_error_phone_empty"));
                }
                return false;
            } else if (phone.length() != 11 || !phone.startsWith("1")) {
                if (showError) {
                    showTipPopup(phoneEdit, getString("my_input_error_phone_format_wrong"));
                }
                return false;
            }
        } else {
            String code = codeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                // 没有填写验证码
                if (showError) {
                    showTipPopup(codeEdit, getString("my_input_error_code_empty"));
                }
                return false;
            } else if (isCountingDown()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, which guards against sending
        // two code requests or two logins.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        if (v.equals(codeButton)) {
            // 获取验证码
            requestCode();
        } else if (v.equals(submitButton)) {
            // 立即登录
            submitLogin();
        }
    }

    private void requestCode() {
        if (checkInput(false, true)) {
            // The validated number is stored here, and submitLogin sends this stored number rather
            // than whatever is in the box later.
            phone = phoneEdit.getText().toString();
            showLoading();
            AccountLogin.sendVerificationCode(activity, 0L, "", "", phone, 6, new ApiCallback<VerificationCodeData>() {
                @Override
                public void onSuccess(VerificationCodeData data) {
                    dismissLoadingDialog();
                    showShortToast(getFormattedString("my_get_code_success", StringUtil.mask(phone, 4, 4)));
                    // The countdown starts only after the server accepts the request; on error the
                    // button stays usable so the user can retry at once.
                    startCountdown();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    showShortToast(errorMsg);
                }
            });
        }
    }

    private void startCountdown() {
        // Starts a countdown of 60 and makes this fragment its listener; each remaining value is
        // shown on the code button.
        CountDownManager.getInstance().startCountdown(60, this);
    }

    private void addCountdownListener() {
        CountDownManager.getInstance().setListener(this);
    }


    private void stopCountdown() {
        CountDownManager.getInstance().cancelCountdown();
    }

    private void submitLogin() {
        if (checkInput(true, true)) {
            code = codeEdit.getText().toString().trim();
            showLoading();
            setLoggingIn(true);
            // Logs in with the phone from the last successful code request and the trimmed code
            // just read.
            AccountLogin.loginBySmsCode(activity, phone, code, new ApiCallback<UserData>() {
                @Override
                public void onSuccess(UserData data) {
                    stopCountdown();
                    dismissLoadingDialog();
                    setLoggingIn(false);
                    onLoginSuccess(data);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    setLoggingIn(false);
                    showShortToast(errorMsg);
                    // After a failure the submit button is shown again, and setLoggingIn(false)
                    // has already restored its label and clickability.
                    showView(submitButton);
                }
            });
        }
    }

    private void setLoggingIn(boolean loggingIn) {
        // Blocks taps and shows the logging-in label while a request is in flight; passing false
        // undoes both.
        submitButton.setClickable(!loggingIn);
        submitButton.setText(getString(loggingIn ? "my_logging_in" : "my_login"));
        setButtonEnabled(submitButton, !loggingIn);
    }

    private void onLoginSuccess(UserData data) {
        // Reports the login to SdkManager through the application context before the activity
        // closes.
        SdkManager.getInstance().onLoginSuccess(activity.getApplicationContext(), false, 5);
        finishActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the snapshot fields rather than the edit boxes, so text typed since the last
        // request or submit is not part of the bundle.
        outState.putString(PHONE_KEY, phone);
        outState.putString(CODE_KEY, code);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void handleBack() {
        showFragmentByTag("AccountLoginFragment");
    }

    @Override
    public void onPrepare() {
        // Locks the code button before the first tick arrives.
        codeButton.setClickable(false);
        setButtonEnabled(codeButton, false);
    }

    @Override
    public void onTick(int remain) {
        setButtonEnabled(codeButton, false);
        codeButton.setClickable(false);
        // Keeps the button locked and shows the remaining count on each tick.
        codeButton.setText(getFormattedString("my_get_code_count_down_text", String.valueOf(remain)));
    }

    @Override
    public void onFinish() {
        setButtonEnabled(codeButton, true);
        codeButton.setClickable(true);
        // At the end the button unlocks and its label changes to the resend text.
        codeButton.setText(getString("my_get_code_resend"));
    }

    @Override
    public void onLeftClick() {
        handleBack();
    }

    /**
     * Left empty because initView hides the title bar's right views.
     */
    @Override
    public void onRightClick() {

    }
}
