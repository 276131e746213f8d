/*
 * Runs SMS-based phone registration: the user types an 11-digit number, requests a code, types the
 * code and submits, after which a password-setting screen opens and this activity finishes. Both
 * the code button and the submit button are controlled by checkInput, which also requires the
 * user-agreement box to be ticked, so toggling the agreement re-checks both buttons. Config from
 * GlobalData sets whether the agreement starts ticked, whether back leads to account registration
 * or cancels login, and the quick-register label. The CountDownManager singleton runs the resend
 * countdown and calls back into onPrepare, onTick and onFinish. Other entries switch to the login,
 * account-registration or tourist pages.
 */
package com.rensavex.core.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.CountDownManager;
import com.rensavex.common.util.CountdownTimer;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.SetPswActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.PhoneLoginResult;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;

/**
 * 手机号注册页面。
 */
public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener, CountdownTimer.CountdownListener {

    public static final String FRAGMENT_TAG = "PhoneRegisterFragment";

    /**
     * Bundle keys for the phone and code snapshot fields, read back in initData.
     */
    private static final String SAVE_PHONE_KEY = "save_phone";
    private static final String SAVE_CODE_KEY = "save_code";

    private TextView sdkVersionText;

    /**
     * The bar behind the agreement row; showAgreementHint flashes a background on it.
     */
    private View uaBar;
    private TextView uaText;
    private ImageView uaCheckBox;

    private TextView gotoLoginText;
    private ImageView gotoLoginIcon;
    private TextView accountRegisterText;
    private ImageView accountRegisterIcon;
    private TextView touristText;
    private ImageView touristIcon;

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button submitButton;

    /**
     * Flipped by toggleAgreement; while it is false, checkInput rejects both the code request and
     * the submit.
     */
    private boolean agreementChecked;
    /**
     * True only when the config's account-register flag equals 1; it decides what handleBack does.
     */
    private boolean accountRegisterAllowed;
    /**
     * Label for the quick-register entry: the configured text, or the my_quick_register string
     * when the config leaves it empty.
     */
    private String quickRegisterText;

    /**
     * Snapshots, not live text: phone is set on a validated code request and code on a validated
     * submit.
     */
    private String phone;
    private String code;

    @Override
    public String getPageId() {
        return FRAGMENT_TAG;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(activity);

        agreementChecked = globalData.getConfig().isAgreementDefaultChecked();
        accountRegisterAllowed = globalData.getConfig().getAccountRegisterFlag() == 1;
        quickRegisterText = globalData.getConfig().getQuickRegisterText();

        if (TextUtils.isEmpty(quickRegisterText)) {
            quickRegisterText = getString("my_quick_register");
        }

        // With no saved state both start empty, so setupContent always passes non-null text to the
        // edit boxes.
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(SAVE_PHONE_KEY, "");
            code = savedInstanceState.getString(SAVE_CODE_KEY, "");
        } else {
            phone = "";
            code = "";
        }
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_register_by_phone";
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        sdkVersionText = findViewInRoot(rootView, "my_sdk_version_tv");
        uaBar = findViewInRoot(rootView, "my_ua_bar");
        uaText = findViewInRoot(rootView, "my_ua_tv");
        // The text carries both a plain click listener, which toggles the agreement, and a
        // LinkMovementMethod, so the clickable span inside it can open the agreement page.
        uaText.setOnClickListener(this);
        // A translucent highlight keeps a tapped link from showing a visible selection colour.
        uaText.setHighlightColor(getColor("my_translucent"));
        uaText.setMovementMethod(LinkMovementMethod.getInstance());
        uaText.setText(buildAgreementText());
        uaCheckBox = findViewInRoot(rootView, "my_ua_iv");
        uaCheckBox.setOnClickListener(this);

        gotoLoginText = findViewInRoot(rootView, "my_goto_login_btn");
        gotoLoginText.setOnClickListener(this);
        gotoLoginIcon = findViewInRoot(rootView, "my_goto_login_iv");
        gotoLoginIcon.setOnClickListener(this);
        accountRegisterText = findViewInRoot(rootView, "my_account_register_btn");
        accountRegisterText.setOnClickListener(this);
        accountRegisterIcon = findViewInRoot(rootView, "my_account_register_iv");
        accountRegisterIcon.setOnClickListener(this);
        touristText = findViewInRoot(rootView, "my_goto_tourist_btn");
        touristText.setOnClickListener(this);
        touristIcon = findViewInRoot(rootView, "my_goto_tourist_iv");
        touristIcon.setOnClickListener(this);

        codeButton = findViewInRoot(rootView, "my_code_btn");
        codeButton.setOnClickListener(this);
        submitButton = findViewInRoot(rootView, "my_submit_btn");
        submitButton.setOnClickListener(this);

        phoneEdit = findViewInRoot(rootView, "my_phone_et");
        // Every change to the phone box re-checks whether a code may be requested.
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
        // Every change to the code box re-checks whether the form may be submitted.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 检查是否可以点击提交按钮
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateCodeButton() {
        // Guards watcher calls that arrive before initView has assigned every view.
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
     * The phone branch and the code branch are checked separately, and both then need
     * agreementChecked. For example, a valid "13800000000" with the agreement unticked still
     * returns false. With showError set, that case flashes the agreement bar and shows a toast.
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
        if (!agreementChecked) {
            if (showError) {
                showAgreementHint();
                showShortToast(getString("my_user_agreement_tip"));
            }
            return false;
        }
        return true;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        accountRegisterText.setText(quickRegisterText);
        sdkVersionText.setText(AppHelper.getSdkVersion(activity));
        phoneEdit.setText(phone);
        codeEdit.setText(code);
        // The checkbox image is drawn before the button states are recomputed; the setText calls
        // above have already fired the watchers once.
        refreshAgreementCheck();
        updateCodeButton();
        updateSubmitButton();
        addCountdownListener();
        // 游客入口的状态取决于实名认证配置
        if (AppHelper.isAuthRequired(AppHelper.getContext()) && !AppHelper.isTouristVerified(AppHelper.getContext())) {
            showView(touristText);
            showView(touristIcon);
        } else {
            setViewGone(touristText, true);
            setViewGone(touristIcon, true);
        }
    }

    /**
     * Flipping the flag must be followed by re-checking both buttons, because checkInput depends
     * on it in every branch.
     */
    private void toggleAgreement() {
        agreementChecked = !agreementChecked;
        refreshAgreementCheck();
        updateCodeButton();
        updateSubmitButton();
    }

    private void refreshAgreementCheck() {
        uaCheckBox.setImageResource(getSelectorRes(agreementChecked ? "my_checkbox_checked" : "my_checkbox_unchecked"));
    }


    @Override
    public void handleBack() {
        // When account registration is allowed, back goes to that page; otherwise the login is
        // reported as cancelled and the page exits.
        if (accountRegisterAllowed) {
            goToAccountRegister();
        } else {
            SdkManager.getInstance().callbackLoginCancel();
            exit();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The snapshot fields are saved, not the edit boxes, so unsubmitted typing is not kept.
        outState.putString(SAVE_PHONE_KEY, phone);
        outState.putString(SAVE_CODE_KEY, code);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped, which avoids double requests
        // or double navigation.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        if (v.equals(gotoLoginText) || v.equals(gotoLoginIcon)) {
            // 前往登录
            goToLogin();
        } else if (v.equals(accountRegisterText) || v.equals(accountRegisterIcon)) {
            // 快速注册
            goToAccountRegister();
        } else if (v.equals(codeButton)) {
            // 获取验证码
            requestCode();
        } else if (v.equals(submitButton)) {
            // 提交注册
            submitRegister();
        } else if (v.equals(uaCheckBox) || (v.equals(uaText) && uaText.getSelectionStart() == -1)) {
            // 点击了用户协议按钮
            toggleAgreement();
        } else if (v.equals(touristText) || v.equals(touristIcon)) {
            // 游客入口
            goToTourist();
        }
    }

    private void goToTourist() {
        showFragmentByTag("TouristFragment");
    }

    private void goToAccountRegister() {
        showFragmentByTag("AccountRegisterFragment");
    }


    private void requestCode() {
        if (checkInput(false, true)) {
            // Stores the validated number, which submitRegister later sends.
            phone = phoneEdit.getText().toString();
            showLoading();
            // The countdown starts only on success; after an error the button stays usable for an
            // immediate retry.
            AccountLogin.sendVerificationCode(activity, 0L, "", "", phone, 5, new ApiCallback<VerificationCodeData>() {
                @Override
                public void onSuccess(VerificationCodeData data) {
                    dismissLoadingDialog();
                    showShortToast(getFormattedString("my_get_code_success", StringUtil.mask(phone, 4, 4)));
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
        // Starts a countdown of 60 with this fragment as its listener.
        CountDownManager.getInstance().startCountdown(60, this);
    }

    private void addCountdownListener() {
        // Makes this instance the manager's listener so an already running countdown keeps driving
        // the button after recreation.
        CountDownManager.getInstance().setListener(this);
    }

    private void stopCountdown() {
        CountDownManager.getInstance().cancelCountdown();
    }

    private void submitRegister() {
        if (checkInput(true, true)) {
            code = codeEdit.getText().toString().trim();
            showLoading();
            // Verifies the stored phone with the trimmed code; on success the countdown is
            // cancelled before leaving.
            AccountLogin.verifySmsCode(activity, phone, code, new ApiCallback<PhoneLoginResult>() {
                @Override
                public void onSuccess(PhoneLoginResult data) {
                    stopCountdown();
                    dismissLoadingDialog();
                    onRegisterSuccess(data);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    showShortToast(errorMsg);
                    // After an error the submit button is shown again so the user can retry.
                    showView(submitButton);
                }
            });
        }
    }

    private void onRegisterSuccess(PhoneLoginResult data) {
        // Passes the user id and username from the result to the password-setting screen, then
        // closes this activity.
        SetPswActivity.start(activity, data.getUserId(), data.getUsername());
        finishActivity();
    }

    /**
     * 跳转到登录界面
     */
    private void goToLogin() {
        LoginActivity.start(activity);
        // The login activity starts first, then this page exits.
        exit();
    }

    /**
     * 查看用户协议界面
     */
    private void openUserAgreement() {
        // The agreement URL comes from the init data held by DataManager.
        CommonWebActivity.startWithOptions(activity, getString("my_user_agreement_title"), DataManager.getInstance().getInitData(activity).getUserAgreementUrl(), false);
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
        // Shows the remaining count on the locked button at each tick.
        codeButton.setText(getFormattedString("my_get_code_count_down_text", String.valueOf(remain)));
    }

    @Override
    public void onFinish() {
        setButtonEnabled(codeButton, true);
        codeButton.setClickable(true);
        // Unlocks the button and changes its label to the resend text.
        codeButton.setText(getString("my_get_code_resend"));
    }


    /**
     * Builds the agreement sentence with the agreement title inserted into it. The title's
     * position in the formatted text sets the range of the clickable, non-underlined span and of
     * the colour span, so the format string must contain the title.
     */
    private Spannable buildAgreementText() {
        String uaStr = getString("my_user_agreement");
        String allUAContent = getFormattedString("my_agree_to_register", uaStr);
        Spannable spa = new SpannableString(allUAContent);
        // indexOf finds the first match, so the spans cover the first place the title appears in
        // the sentence.
        int uaStartIndex = allUAContent.indexOf(uaStr);

        // 用户协议
        spa.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openUserAgreement();
            }

        }, uaStartIndex, uaStartIndex + uaStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 用户协议颜色
        spa.setSpan(new ForegroundColorSpan(getColor("my_purple_8370fd")), uaStartIndex, uaStartIndex + uaStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spa;
    }

    private void showAgreementHint() {
        final Drawable uaBg = getDrawable("my_shape_bg_ua");
        // Starts invisible so the first frame does not show the background at full strength.
        uaBg.setAlpha(0);
        ViewCompat.setBackground(uaBar, uaBg);
        // Alpha runs from 0 to 70 out of 255, so the pulse peaks at about 27% opacity.
        ValueAnimator anim = ObjectAnimator.ofInt(uaBg, "alpha", 0, 70);
        anim.setDuration(200);
        // Nine repeats in REVERSE mode give ten 200 ms runs, that is five fade-in and fade-out
        // pulses over 2000 ms. The tenth run is a reverse run, so it already ends at 0.
        anim.setRepeatCount(9);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces the background back to invisible when the animation ends.
                uaBg.setAlpha(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }
}
