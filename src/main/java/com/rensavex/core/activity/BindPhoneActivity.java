/*
 * Lets the user bind a phone number by requesting an SMS verification code and then submitting it.
 * Text watchers on both inputs enable or disable the two buttons. A successful code request starts
 * the shared CountDownManager countdown, and onPrepare, onTick and onFinish then drive the
 * get-code button. A successful bind or the title bar's skip action ends in finishWithResult,
 * which reports to RewardManager when fromWhere is 4 and to AuthManager otherwise. The back key
 * reports a cancel only when skipping is disallowed, and phone, code and the three launch flags
 * are kept across recreation through the saved-instance Bundle.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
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
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.AuthManager;
import com.rensavex.core.manager.RewardManager;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.view.SmallTitleBar;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener,
        CountdownTimer.CountdownListener, SmallTitleBar.SmallTitleBarListener {
    /**
     * The same keys are used for the launch Intent extras in start and for the saved-instance
     * Bundle, so restoreState reads the three flags from either source by the same names.
     */
    private static final String KEY_PHONE = "Phone";
    private static final String KEY_CODE = "Code";
    private static final String KEY_CAN_SKIP = "CanSkip";
    private static final String KEY_FROM_WHERE = "FromWhere";
    private static final String KEY_DO_VERIFY_NEXT = "DoVerifyNext";

    private SmallTitleBar titleBar;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private Button submitButton;

    /**
     * Assigned from the input only in requestCode, so submitBindPhone sends the number used for
     * the last code request, not whatever the phone field holds at submit time.
     */
    private String phone;
    /**
     * Assigned only in submitBindPhone from the trimmed code input; it is what onSaveInstanceState
     * stores and initData writes back.
     */
    private String code;
    private boolean canSkip;
    /**
     * Selects the result route: 4 goes to RewardManager in finishWithResult, and onBackPressed
     * also treats 1 and 2 specially; every other value takes the default branch.
     */
    private int fromWhere;
    private boolean doVerifyNext;

    public static void start(Context context, int fromWhere, boolean canSkip, boolean doVerifyNext) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra(KEY_FROM_WHERE, fromWhere);
        intent.putExtra(KEY_CAN_SKIP, canSkip);
        intent.putExtra(KEY_DO_VERIFY_NEXT, doVerifyNext);
        AppHelper.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_bind_phone"));

        // Must run before initViews and initData, because initData writes phone and code into the
        // inputs and reads canSkip to decide whether to hide the skip action.
        restoreState(savedInstanceState);

        initViews();

        initData();
    }

    /**
     * A saved Bundle wins over the launch Intent; if neither has a value, canSkip defaults to
     * true, doVerifyNext to false and fromWhere to 0, so a bare launch is skippable and takes the
     * default routes.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(KEY_PHONE, "");
            code = savedInstanceState.getString(KEY_CODE, "");
            fromWhere = savedInstanceState.getInt(KEY_FROM_WHERE, 0);
            canSkip = savedInstanceState.getBoolean(KEY_CAN_SKIP, true);
            doVerifyNext = savedInstanceState.getBoolean(KEY_DO_VERIFY_NEXT, false);
        } else {
            phone = "";
            code = "";
            fromWhere = getIntent().getIntExtra(KEY_FROM_WHERE, 0);
            canSkip = getIntent().getBooleanExtra(KEY_CAN_SKIP, true);
            doVerifyNext = getIntent().getBooleanExtra(KEY_DO_VERIFY_NEXT, false);
        }
    }

    private void initViews() {
        titleBar = findViewByResName("my_title_bar");
        titleBar.bind(this, this);
        // The left icon and text are hidden, leaving only the right-side skip text as a way out;
        // it is hidden again in initData when canSkip is false.
        titleBar.setLeftIconAndTextVisible(false)
                .setCenterText(getString("my_bind_phone"))
                .setRightText(getString("my_skip"));

        getCodeButton = findViewByResName("my_code_btn");
        getCodeButton.setOnClickListener(this);

        submitButton = findViewByResName("my_submit_btn");
        submitButton.setOnClickListener(this);

        phoneInput = findViewByResName("my_phone_et");
        // Every edit of the phone number re-checks it, so the get-code button becomes enabled
        // exactly while the text is a well-formed number.
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateGetCodeButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        codeInput = findViewByResName("my_code_et");
        // Every edit of the code re-runs the submit check, keeping the submit button in step with
        // the code field.
        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Uses the silent form of validateInput, so typing never pops error tips; tips appear only
     * when a button is actually pressed.
     */
    private void updateGetCodeButton() {
        if (phoneInput != null) {
            if (validateInput(false, false)) {
                setButtonEnabled(getCodeButton, true);
            } else {
                setButtonEnabled(getCodeButton, false);
            }
        }
    }

    // Checks the phone number, or the verification code when needCheckCode is set
    private boolean validateInput(boolean needCheckCode, boolean needShowTip) {
        // The phone text is not trimmed and must be exactly 11 characters starting with '1': an
        // 11-character "1…" string passes, while 10 characters or a leading '2' fail with the
        // format tip.
        if (!needCheckCode) {
            String phoneText = phoneInput.getText().toString();
            if (StringUtil.isEmpty(phoneText)) {
                if (needShowTip) {
                    showTip(phoneInput, getString("my_input_error_phone_empty"));
                }
                return false;
            }
            if (phoneText.length() != 11 || !phoneText.startsWith("1")) {
                if (needShowTip) {
                    showTip(phoneInput, getString("my_input_error_phone_format_wrong"));
                }
                return false;
            }
        } else {
            // In code mode only the code is checked, not the phone; the code is trimmed, so input
            // made only of spaces counts as empty.
            String codeText = codeInput.getText().toString().trim();
            if (StringUtil.isEmpty(codeText)) {
                if (needShowTip) {
                    showTip(codeInput, getString("my_input_error_code_empty"));
                }
                return false;
            }
            // Besides a non-empty code, this branch returns false whenever isCountingDown()
            // reports true, and no tip is shown in that case.
            if (isCountingDown()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null checks guard calls made before initViews has found the views; the enabled state follows
     * the silent code check.
     */
    private void updateSubmitButton() {
        if (phoneInput != null && codeInput != null) {
            if (submitButton != null) {
                if (validateInput(true, false)) {
                    setButtonEnabled(submitButton, true);
                } else {
                    setButtonEnabled(submitButton, false);
                }
            }
        }
    }

    /**
     * Restored phone and code are written back into the inputs, then both buttons get their
     * starting state. The shared countdown's listener is pointed at this instance so its callbacks
     * reach the current screen.
     */
    private void initData() {
        if (!canSkip) {
            titleBar.hideRightViews();
        }

        phoneInput.setText(phone);
        codeInput.setText(code);

        updateGetCodeButton();
        updateSubmitButton();
        registerCountDownListener();
    }

    private void startCountDown() {
        // Counts from 60, with onTick receiving the remaining seconds; this activity is passed as
        // the listener again.
        CountDownManager.getInstance().startCountdown(60, this);
    }

    private void registerCountDownListener() {
        CountDownManager.getInstance().setListener(this);
    }

    private void cancelCountDown() {
        CountDownManager.getInstance().cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        // Presses that ClickUtil reports as too fast are dropped, which guards against duplicate
        // code requests or bind submissions from a double tap.
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(getCodeButton)) {
            requestCode();
        } else if (v.equals(submitButton)) {
            submitBindPhone();
        }
    }

    /**
     * isSuccess matters only when fromWhere is 4, where true retries the bind reward and false
     * cancels the bind. In the default branch success and skip are handled alike: with
     * doVerifyNext set a verification check runs using the application context, since this
     * activity is about to finish, and otherwise the pending verify callback is invoked.
     */
    private void finishWithResult(boolean isSuccess) {
        switch (fromWhere) {

            case 4:
                if (isSuccess) {
                    RewardManager.getInstance().retryBindReward();
                } else {
                    RewardManager.getInstance().cancelBind();
                }
                break;

            default:
                if (doVerifyNext) {
                    AuthManager.getInstance().checkVerifyBeforeAction(getApplicationContext());
                } else {
                    AuthManager.getInstance().invokeVerifyCallback();
                }
                break;
        }

        finishSafely();
    }

    @Override
    public void onBackPressed() {
        // Back is only handled when skipping is not allowed
        if (canSkip) {
            // super.onBackPressed is never called, so when skipping is allowed the back key is
            // swallowed and the screen stays open.
            return;
        }

        switch (fromWhere) {
            // For 1 the screen just finishes with no callback; 2 reports a payment cancel, 4
            // cancels the bind, and any other value, including the default 0, reports a login
            // cancel.
            case 1:
                break;
            case 2: {
                SdkManager.getInstance().callbackPayCancel();
                break;
            }
            case 4: {
                RewardManager.getInstance().cancelBind();
                break;
            }
            default:
                SdkManager.getInstance().callbackLoginCancel();
                break;
        }
        finishSafely();
    }

    /**
     * The phone is validated with tips shown, then stored into the phone field before the request,
     * so the masked number in the success toast and a later bind both use this exact value.
     */
    private void requestCode() {
        if (!validateInput(false, true)) {
            return;
        }

        phone = phoneInput.getText().toString();
        showLoading();

        UserData userData = DataManager.getInstance().getUserData(this);
        // The current user's id, session token and username are taken from DataManager and sent
        // along with the number; the loading dialog is hidden on both outcomes.
        AccountLogin.sendVerificationCode(this, userData.getUserId(), userData.getSessionToken(),
                userData.getUsername(), phone, 1, new ApiCallback<VerificationCodeData>
                        () {
                    @Override
                    public void onSuccess(VerificationCodeData data) {
                        hideLoadingDialog();
                        showShortToast(getFormattedString("my_get_code_success",
                                StringUtil.mask(phone, 4, 4)));
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button usable for an immediate retry.
                        startCountDown();
                    }

                    @Override
                    public void onError(int error, String message) {
                        hideLoadingDialog();
                        showShortToast(message);
                    }
                });
    }

    private void submitBindPhone() {
        // Checks only the code with tips; the number sent is the phone field set by the last
        // successful pass through requestCode.
        if (!validateInput(true, true)) {
            return;
        }

        code = codeInput.getText().toString().trim();
        showLoading();

        AccountLogin.bindPhone(this, phone, code, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The shared countdown is cancelled before the screen finishes, so
                // CountDownManager stops ticking for this screen.
                cancelCountDown();
                hideLoadingDialog();
                showShortToast(getString("my_bind_phone_success"));

                finishWithResult(true);
            }

            @Override
            public void onError(int error, String message) {
                // On failure the loading dialog is hidden and the server's message is shown.
                hideLoadingDialog();
                showShortToast(message);
                startCountDown(submitButton);
            }
        });

    }

    /**
     * Locks the get-code button before the first tick, so it can't be pressed between the
     * countdown starting and the first onTick.
     */
    @Override
    public void onPrepare() {
        getCodeButton.setClickable(false);
        setButtonEnabled(getCodeButton, false);
    }

    @Override
    public void onTick(int seconds) {
        // The disabled and non-clickable state is reapplied on every tick, so the button stays
        // locked for the whole countdown; the label shows the remaining seconds.
        setButtonEnabled(getCodeButton, false);
        getCodeButton.setClickable(false);
        getCodeButton.setText(getFormattedString("my_get_code_count_down_text", String.valueOf(seconds)));
    }

    @Override
    public void onFinish() {
        // When the count ends the button is unlocked and relabelled for resending, whether or not
        // the phone field currently holds a valid number.
        setButtonEnabled(getCodeButton, true);
        getCodeButton.setClickable(true);
        getCodeButton.setText(getString("my_get_code_resend"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // phone and code hold the last requested number and the last submitted code, not the live
        // input text; initData copies them back into the inputs after recreation.
        outState.putString(KEY_PHONE, phone);
        outState.putString(KEY_CODE, code);
        outState.putInt(KEY_FROM_WHERE, fromWhere);
        outState.putBoolean(KEY_CAN_SKIP, canSkip);
        outState.putBoolean(KEY_DO_VERIFY_NEXT, doVerifyNext);
        super.onSaveInstanceState(outState);
    }

    /**
     * Left intentionally empty; the left icon and text are hidden in initViews, so this is not the
     * exit path.
     */
    @Override
    public void onLeftClick() {

    }

    @Override
    public void onRightClick() {
        // The skip action counts as an unsuccessful result: with fromWhere 4 this cancels the
        // bind.
        finishWithResult(false);
    }
}
