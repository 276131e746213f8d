/*
 * Lets the signed-in user bind a phone number. A valid phone enables the code button. A successful
 * code request starts a CountDownManager countdown that drives that button, and a filled code
 * field enables submit, which calls AccountLogin.bindPhone. Both fields go through validateInput,
 * which also copies the typed text into the phone and code fields, so the request methods send
 * whatever was last validated. The two strings survive recreation through onSaveInstanceState and
 * initData. setupContent writes them back into the edits and registers this instance as the
 * countdown listener again.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.CountDownManager;
import com.rensavex.common.util.CountdownTimer;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.view.TitleBar;

/**
 * 手机绑定/重绑定fragment.
 */
public class BindCenterFragment extends BaseFragment implements View.OnClickListener,
        CountdownTimer.CountdownListener, TitleBar.TitleBarListener {

    /**
     * Bundle keys for the typed phone and code, written in onSaveInstanceState and read back in
     * initData.
     */
    private static final String KEY_PHONE = "phone";
    private static final String KEY_CODE = "code";
    /**
     * label.
     */
    public static final String FRAGMENT_NAME = "BindCenterFragment";

    private TitleBar titleBar;
    private TextView accountText;
    private EditText phoneEdit, codeEdit;
    private Button codeButton, submitButton;
    /**
     * Last text read by validateInput: the code is trimmed, the phone is not. Both are empty
     * strings rather than null after initData, since every branch there supplies a default.
     */
    private String phone, code;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            phone = savedInstanceState.getString(KEY_PHONE, "");
            code = savedInstanceState.getString(KEY_CODE, "");
        } else {
            phone = "";
            code = "";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_PHONE, phone);
        outState.putString(KEY_CODE, code);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_bind_center";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        titleBar = findViewInRoot(view, "my_title_bar");
        titleBar.bind(activity, this);
        titleBar.setLeftIconVisible(true)
                .setLeftText(getString("my_bind_title"))
                .setRightIconVisible(false);

        accountText = findViewInRoot(view, "my_account_tv");
        phoneEdit = findViewInRoot(view, "my_phone_et");
        // Each phone edit re-evaluates only the code button; the submit button is not refreshed
        // from here.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                refreshPhoneState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeEdit = findViewInRoot(view, "my_code_et");
        // Each code edit re-evaluates only the submit button.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                refreshSubmitState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        codeButton = findViewInRoot(view, "my_code_btn");
        codeButton.setOnClickListener(this);
        submitButton = findViewInRoot(view, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        accountText.setText(DataManager.getInstance().getUserData(activity).getUsername());
        // Restores the saved text; the two refresh calls below then set both buttons' enabled
        // state from it.
        phoneEdit.setText(phone);
        codeEdit.setText(code);
        refreshPhoneState();
        refreshSubmitState();
        // Attaches this fragment as the countdown listener so onPrepare, onTick and onFinish
        // update codeButton.
        registerCountDown();
    }

    @Override
    public void handleBack() {
        exit();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as a double click are dropped, so one tap cannot fire two
        // requests.
        if (ClickUtil.isDoubleClick()) {
            return;
        }

        if (v.equals(codeButton)) {
            requestCode();
        } else if (v.equals(submitButton)) {
            submit();
        }
    }

    private void requestCode() {
        // Validating the phone with alerts also stores the current phone text, which is then sent
        // along with the user id, token and username from DataManager.
        if (validateInput(false, true)) {
            showLoading();
            final UserData user = DataManager.getInstance().getUserData(activity);
            AccountLogin.sendVerificationCode(activity, user.getUserId(),
                    user.getToken(),
                    user.getUsername(), phone,
                    1,
                    new ApiCallback<VerificationCodeData>() {

                        @Override
                        public void onSuccess(VerificationCodeData data) {
                            dismissLoadingDialog();
                            showShortToast(getFormattedString(
                                    "my_get_code_success",
                                    StringUtil.maskString(phone, 4,
                                            4)));
                            // The countdown starts only after the server accepts the request; on
                            // error the code button stays usable.
                            startCountDown();
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            dismissLoadingDialog();
                            showShortToast(errorMsg);
                        }
                    });
        }
    }

    private void submit() {
        // Only the code is checked here. The phone sent is the one last stored by a phone
        // validation, which runs on every phone edit and on each code request.
        if (validateInput(true, true)) {
            showLoading();
            AccountLogin.bindPhone(activity, phone, code,
                    new ApiCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            // Cancels any running countdown before the dialog leads the screen to
                            // exit.
                            stopCountDown();
                            dismissLoadingDialog();
                            String tip = getFormattedString(
                                    "my_bind_success_tip", DataManager.getInstance()
                                            .getUserData(activity).getUsername(),
                                    phone);
                            // The phone inside the formatted tip is highlighted in the named
                            // color.
                            Spannable ss = StringUtil.highlight(tip,
                                    phone, getColor("my_purple_8370fd"));
                            showDialogWithButton(ss, getString("my_got_it"),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                            exit();
                                        }
                                    });
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            dismissLoadingDialog();
                            showShortToast(errorMsg);
                            showView(submitButton);
                        }
                    });
        }
    }

    private void refreshPhoneState() {
        // Skips the refresh until initView has assigned the phone field.
        if (null == phoneEdit) {
            return;
        }
        if (validateInput(false, false)) {
            setButtonEnabled(codeButton, true);
        } else {
            setButtonEnabled(codeButton, false);
        }
    }

    /**
     * needCodeInput picks which field is checked: false checks only the phone, true only the code.
     * showErrorAlert decides whether a failure also shows a tip popup anchored on that field;
     * without it the check fails silently, as the button refresh methods need.
     */
    private boolean validateInput(boolean needCodeInput, boolean showErrorAlert) {
        if (!needCodeInput) {
            phone = phoneEdit.getText().toString();
            if (StringUtil.isEmpty(phone)) {
                if (showErrorAlert) {
                    showTipPopup(phoneEdit,
                            getString("my_input_error_phone_empty"));
                }
                return false;
            }
            // A valid phone is exactly 11 characters starting with "1": a 10-character value, or
            // an 11-character value starting with "2", fails. Characters after the first are not
            // checked to be digits.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                if (showErrorAlert) {
                    showTipPopup(phoneEdit,
                            getString("my_input_error_phone_format_wrong"));
                }
                return false;
            }
        } else {
            code = codeEdit.getText().toString().trim();
            if (StringUtil.isEmpty(code)) {
                if (showErrorAlert) {
                    showTipPopup(codeEdit,
                            getString("my_input_error_code_empty"));
                }
                return false;
            }
            // While isCountingDown() returns true the code check fails without any tip, even when
            // showErrorAlert is set.
            if (isCountingDown()) {
                return false;
            }
        }
        return true;
    }

    private void refreshSubmitState() {
        // Skips the refresh until initView has assigned all three views.
        if (null == phoneEdit || null == codeEdit || null == submitButton) {
            return;
        }

        if (validateInput(true, false)) {
            setButtonEnabled(submitButton, true);
        } else {
            setButtonEnabled(submitButton, false);
        }
    }

    // 启动倒计时---------------------------------------------
    private void startCountDown() {
        // Counts down from 60; each tick arrives in onTick and the end in onFinish.
        CountDownManager.getInstance().startCountdown(60, this);
    }

    private void registerCountDown() {
        CountDownManager.getInstance().setListener(this);
    }

    private void stopCountDown() {
        CountDownManager.getInstance().cancelCountdown();
    }

    /**
     * setClickable and setButtonEnabled are both turned off here and in onTick, and both are
     * turned back on in onFinish, so the code button stays inactive for the whole countdown.
     */
    @Override
    public void onPrepare() {
        codeButton.setClickable(false);
        setButtonEnabled(codeButton, false);
    }

    @Override
    public void onTick(int unFinishedSeconds) {
        setButtonEnabled(codeButton, false);
        codeButton.setClickable(false);
        // The label shows the remaining count: a tick with 42 left formats the count-down string
        // with "42".
        codeButton.setText(getFormattedString("my_get_code_count_down_text",
                String.valueOf(unFinishedSeconds)));
    }

    @Override
    public void onFinish() {
        setButtonEnabled(codeButton, true);
        codeButton.setClickable(true);
        // At the end the label switches to the resend text and the button is enabled again; the
        // phone is not re-validated here.
        codeButton.setText(getString("my_get_code_resend"));
    }

    /**
     * The title bar's left icon leaves the screen the same way as back.
     */
    @Override
    public void onLeftClick() {
        exit();
    }

    /**
     * No right action; the right icon is hidden in initView.
     */
    @Override
    public void onRightClick() {
    }
}
