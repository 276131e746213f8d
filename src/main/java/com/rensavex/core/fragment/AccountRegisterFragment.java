/*
 * Account registration screen that prefills an account and password, validates them together with
 * the agreement checkbox, and submits the registration. initData either restores the pair from
 * saved state or takes a generated pair from AccountLogin, and initView and setupContent push it
 * into the fields. Every text change re-runs validateInput, which also copies the field text back
 * into accountText and passwordText. Those two strings are therefore what onSaveInstanceState
 * stores and what doRegister sends. quickMode decides whether back cancels the login flow or
 * returns to phone registration.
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
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.RegexUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;

/**
 * Serves as the TextWatcher for both input fields and as the click listener for every button.
 */
public class AccountRegisterFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    private static final String TAG = LogUtil.addTagPrefix("AccountRegisterFragment");

    public static final String FRAGMENT_TAG = "AccountRegisterFragment";

    /**
     * Bundle keys for the account and password, written in onSaveInstanceState and read back in
     * initData.
     */
    private static final String KEY_PASSWORD = "password";

    private static final String ACCOUNT_KEY = "account";

    /**
     * 是否为快速注册模式
     */
    private boolean quickMode;

    /**
     * 是否同意用户协议
     */
    private boolean agreed;

    /**
     * 快速注册文本
     */
    private String quickRegisterText;
    /**
     * 自动生成的「账号」。用于输入框中，与密码提供账号登录
     */
    private String accountText;

    /**
     * 自动生成的「密码」。用于输入框中，与账号联合使用
     */
    private String passwordText;

    /**
     * 登录页按钮
     */
    private TextView gotoLoginButton;

    /**
     * 登录页按钮图标按钮
     */
    private ImageView gotoLoginIcon;

    /**
     * 手机号注册按钮
     */
    private TextView phoneRegisterButton;

    /**
     * 手机号注册图标按钮
     */
    private ImageView phoneRegisterIcon;

    /**
     * 游客登录文本按钮
     */
    private TextView touristButton;

    /**
     * 游客登录图标按钮
     */
    private ImageView touristIcon;
    /**
     * 清除「账号」输入框的按钮
     */
    private ImageView accountDeleteIcon;

    /**
     * 账号输入框
     */
    private EditText accountEdit;

    /**
     * 清除「密码」输入框的按钮
     */
    private ImageView passwordDeleteIcon;

    /**
     * 密码输入框
     */
    private EditText passwordEdit;

    /**
     * 注册按钮
     */
    private Button submitButton;

    /**
     * 用户协议提示框部分
     */
    private View agreementBar;

    /**
     * 用户协议文本
     */
    private TextView agreementText;

    /**
     * 用户协议选择框
     */
    private ImageView agreementCheckIcon;

    /**
     * SDK 版本号文本
     */
    private TextView sdkVersionText;

    @Override
    public String getPageId() {
        return FRAGMENT_TAG;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_register_by_account";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        GlobalData data = DataManager.getInstance().getGlobalData(activity);
        // The checkbox starts in the state given by the account settings.
        agreed = data.getAccountSettings().isAgreementChecked();
        // quickMode is true only when the register mode is exactly 1.
        quickMode = (data.getAccountSettings().getRegisterMode() == 1);
        quickRegisterText = data.getAccountSettings().getQuickRegisterText();
        // Falls back to the built-in string when the settings give no quick-register text.
        if (TextUtils.isEmpty(quickRegisterText)) {
            quickRegisterText = getString("my_quick_register");
        }

        // A non-null bundle means the fragment is being recreated, so the pair saved in
        // onSaveInstanceState is reused instead of generating a new one. Missing keys fall back to
        // empty strings.
        if (savedInstanceState != null) {
            // 系统销毁
            accountText = savedInstanceState.getString(ACCOUNT_KEY, "");
            passwordText = savedInstanceState.getString(KEY_PASSWORD, "");
        } else {
            AccountInfo random = AccountLogin.generateAccount();
            accountText = random.getUsername();
            passwordText = random.getPassword();
        }
        // Only the account is logged, never the password.
        LogUtil.debugFormat(TAG, "initData: account=%s", accountText);
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        sdkVersionText = findViewInRoot(root, "my_sdk_version_tv");
        // 「登录」按钮
        gotoLoginButton = findViewInRoot(root, "my_goto_login_btn");
        gotoLoginButton.setOnClickListener(this);
        // 「登录」图标按钮
        gotoLoginIcon = findViewInRoot(root, "my_goto_login_iv");
        gotoLoginIcon.setOnClickListener(this);
        // 「手机号注册」按钮
        phoneRegisterButton = findViewInRoot(root, "my_phone_register_btn");
        phoneRegisterButton.setOnClickListener(this);
        // 「手机号注册」图标按钮
        phoneRegisterIcon = findViewInRoot(root, "my_phone_register_iv");
        phoneRegisterIcon.setOnClickListener(this);
        // 「游客登录」按钮
        touristButton = findViewInRoot(root, "my_goto_tourist_btn");
        touristButton.setOnClickListener(this);
        // 「游客登录」图标按钮
        touristIcon = findViewInRoot(root, "my_goto_tourist_iv");
        touristIcon.setOnClickListener(this);
        // 「账号输入框」清空图标按钮
        accountDeleteIcon = findViewInRoot(root, "my_account_delete_iv");
        accountDeleteIcon.setOnClickListener(this);
        // 「密码输入框」清空图标按钮
        passwordDeleteIcon = findViewInRoot(root, "my_psw_delete_iv");
        passwordDeleteIcon.setOnClickListener(this);
        // 「确认」按钮
        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
        // 用户协议提示区域
        agreementBar = findViewInRoot(root, "my_ua_bar");
        agreementText = findViewInRoot(root, "my_ua_tv");
        agreementText.setOnClickListener(this);
        // The highlight color is drawn behind the link while it is pressed. LinkMovementMethod is
        // what lets the ClickableSpan receive taps.
        agreementText.setHighlightColor(getColor("my_translucent"));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(buildAgreementSpan());
        // 用户协议选择按钮
        agreementCheckIcon = findViewInRoot(root, "my_ua_iv");
        agreementCheckIcon.setOnClickListener(this);
        // 账号输入框
        accountEdit = findViewInRoot(root, "my_account_et");
        accountEdit.addTextChangedListener(this);
        // This setText fires onTextChanged while passwordEdit is still null, which is why
        // updateRegisterState returns early when any view is unbound.
        accountEdit.setText(accountText);
        // 密码输入框
        passwordEdit = findViewInRoot(root, "my_password_et");
        passwordEdit.addTextChangedListener(this);
        // This is the first text change with all three views bound, so it runs a full silent
        // validation.
        passwordEdit.setText(passwordText);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        sdkVersionText.setText(AppHelper.getSdkVersion(activity));
        // Setting the text again re-runs validation through the watcher, so the submit state
        // matches the current values.
        accountEdit.setText(accountText);
        passwordEdit.setText(passwordText);
        updateAgreeCheckbox();
        // The tourist entry is shown only when authentication is required and the tourist is not
        // yet verified.
        if (AppHelper.isAuthRequired(AppHelper.getContext())
                && !AppHelper.isTouristVerified(AppHelper.getContext())) {
            showView(touristButton);
            showView(touristIcon);
        } else {
            setViewGone(touristButton, true);
            setViewGone(touristIcon, true);
        }
    }

    private void updateAgreeCheckbox() {
        // The checkbox drawable is looked up by name from the current agreed flag.
        agreementCheckIcon.setImageResource(
                getSelectorRes(agreed ? "my_checkbox_checked" : "my_checkbox_unchecked"));
    }

    @Override
    public void handleBack() {
        if (quickMode) {
            SdkManager.getInstance().callbackLoginCancel();
            exit();
        } else {
            // 回到输入手机号注册
            showFragmentByTag("PhoneRegisterFragment");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存账号和密码
        outState.putString(ACCOUNT_KEY, accountText);
        outState.putString(KEY_PASSWORD, passwordText);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick()) {
            if (v.equals(passwordDeleteIcon)) {
                // 清空密码输入框
                clearPassword();
            } else if (v.equals(accountDeleteIcon)) {
                // 清空账号输入框
                clearAccount();
            } else if (v.equals(agreementCheckIcon) || (v.equals(agreementText) && agreementText.getSelectionStart() == -1)) {
                // 选中用户协议
                toggleAgreement();
            } else if (v.equals(submitButton)) {
                // 立即注册
                doRegister();
            } else if (v.equals(gotoLoginButton) || v.equals(gotoLoginIcon)) {
                // 登录
                gotoLogin();
            } else if (v.equals(phoneRegisterButton) || v.equals(phoneRegisterIcon)) {
                // 跳转到手机号注册
                gotoPhoneRegister();
            } else if (v.equals(touristButton) || v.equals(touristIcon)) {
                // 跳转到游客登录
                gotoTourist();
            }
        }
    }

    /**
     * 跳转到游客登录
     */
    private void gotoTourist() {
        showFragmentByTag("TouristFragment");
    }

    /**
     * 选择快捷登录的用户协议
     */
    private void toggleAgreement() {
        // Flips the flag, redraws the checkbox and re-evaluates the submit button, because the
        // agreement is the last rule in validateInput.
        agreed = !agreed;
        updateAgreeCheckbox();
        updateRegisterState();
    }

    /**
     * 去手机号注册
     */
    private void gotoPhoneRegister() {
        showFragmentByTag("PhoneRegisterFragment");
    }

    /**
     * 去登录
     */
    private void gotoLogin() {
        // Starts the login activity and then leaves this flow through exit.
        LoginActivity.start(activity);
        exit();
    }

    /**
     * 立即注册
     */
    private void doRegister() {
        // validateInput(true) shows the first failure and also refreshes accountText and
        // passwordText from the fields, so the request carries the current input.
        if (validateInput(true)) {
            showLoading();
            // Unlike login, the submit button is not disabled while this request runs; only the
            // loading dialog is shown.
            AccountLogin.register(activity,
                    accountText, passwordText, new ApiCallback<UserData>() {
                        @Override
                        public void onSuccess(UserData data) {
                            dismissLoadingDialog();
                            onRegisterSuccess(data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            dismissLoadingDialog();
                            showShortToast(msg);
                        }
                    });
        }
    }

    private void onRegisterSuccess(UserData data) {
        // The UserData is not read here. SdkManager is told of the login with quickMode and 1, and
        // the flow then exits.
        SdkManager.getInstance().onLoginSuccess(activity.getApplicationContext(), quickMode, 1);
        exit();
    }

    /**
     * 清除账号编辑框内容
     */
    private void clearAccount() {
        if (null != accountEdit) {
            accountEdit.setText("");
        }
    }

    /**
     * 清除密码编辑框内容
     */
    private void clearPassword() {
        if (null != passwordEdit) {
            passwordEdit.setText("");
        }
    }

    private void openUserAgreement() {
        // Opens the agreement URL from the config in CommonWebActivity under the agreement title.
        CommonWebActivity.startWithOptions(activity,
                getString("my_user_agreement_title"),
                DataManager.getInstance().getConfig(activity).getUserAgreementUrl(), false);
    }

    /**
     * 刷新注册按钮状态
     */
    private void updateRegisterState() {
        // Same guard as in the watcher path: it skips validation until all three views exist.
        if (accountEdit == null || passwordEdit == null || submitButton == null) {
            return;
        }

        if (!validateInput(false)) {
            setButtonEnabled(submitButton, false);
        } else {
            setButtonEnabled(submitButton, true);
        }
    }

    /**
     * 输入校验
     *
     * @param showErrorAlert 是否提示错误
     */
    private boolean validateInput(boolean showErrorAlert) {
        // The field text is copied into accountText and passwordText even in silent mode. After
        // initData, this is the only place these strings change.
        accountText = accountEdit.getText().toString();
        passwordText = passwordEdit.getText().toString();

        // Rules run in order and the first failure returns false. The account must be non-empty,
        // at least 6 characters and contain a letter. The password must be non-empty, 6 to 20
        // characters, free of '#' and of chars above 0xFF. The agreement comes last. For example,
        // "123456" fails the letter rule, "abc123" passes it, and password "pass#12" fails on '#'.
        if (StringUtil.isEmpty(accountText)) {
            // 检测用户名非空
            if (showErrorAlert) {
                showTipPopup(accountEdit, getString("my_input_error_account_empty"));
            }
            return false;
        } else if (accountText.length() < 6) {
            // 检测用户名长度是否正确
            if (showErrorAlert) {
                showTipPopup(accountEdit,
                        getString("my_input_error_account_length_wrong"));
            }
            return false;
        } else if (!isAccountValid(accountText)) {
            if (showErrorAlert) {
                showTipPopup(accountEdit, getString("my_input_error_account_format_tip"));
            }
            return false;
        } else if (StringUtil.isEmpty(passwordText)) {
            // 检测密码非空
            if (showErrorAlert) {
                showTipPopup(passwordEdit, getString("my_input_error_password_empty"));
            }
            return false;
        } else if (passwordText.length() < 6 || passwordText.length() > 20) {
            // 检测密码长度是否正确
            if (showErrorAlert) {
                showTipPopup(passwordEdit,
                        getString("my_input_error_password_length_wrong"));
            }
            return false;
        } else if (containsHash(passwordText)){
            if (showErrorAlert) {
                showTipPopup(passwordEdit,
                        getString("my_input_error_account_forbidden_characters"));
            }
            return false;
        } else {
            // 检测密码格式是否正确（不允许超出 0xFF 的字符）
            for (char c : passwordText.toCharArray()) {
                if (c > 0xff) {
                    if (showErrorAlert) {
                        showTipPopup(passwordEdit,
                                getString("my_input_error_password_format_wrong"));
                    }
                    return false;
                }
            }

            // Because the agreement is checked last, the flashing hint and toast appear only once
            // all field rules pass. In silent mode an unchecked box still keeps the button
            // disabled.
            if (!agreed) {
                if (showErrorAlert) {
                    playAgreementHint();
                    showShortToast(getString("my_user_agreement_tip"));
                }
                return false;
            }
        }
        return true;
    }

    private boolean containsHash(String str) {
        // True when the string has at least one '#' anywhere; the optional groups allow text on
        // either side.
        return RegexUtil.matches("(.*)?[#]+(.*)?", str);
    }

    /**
     * 判断账号是否合法
     *
     * @param account 待检测账号
     */
    private boolean isAccountValid(String account) {
        // Empty input is rejected; otherwise the only rule is that RegexUtil.containsLetter finds
        // a letter. For example, "123456" is rejected and "a12345" is accepted. The caller checks
        // the length.
        if (!StringUtil.isEmpty(account)) {
            // 包含字母
            if (!RegexUtil.containsLetter(account)) {
                LogUtil.error(TAG, "isAccountValid ... 字符串不包含字母");
                return false;
            }

            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so a change in either one re-evaluates the submit
        // button.
        updateRegisterState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 获取带有彩色显示效果的用户协议文本
     */
    private Spannable buildAgreementSpan() {
        String uaStr = getString("my_user_agreement");
        // The agreement name is substituted into the sentence and then located with indexOf, so
        // both spans cover exactly that substring.
        String allUAContent = getFormattedString("my_agree_to_register", uaStr);

        Spannable result = new SpannableString(allUAContent);
        int uaStartIndex = allUAContent.indexOf(uaStr);
        // The clickable span drops the default underline and opens the agreement page. The color
        // span over the same range gives the link its color.
        result.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                openUserAgreement();
            }

        }, uaStartIndex, uaStr.length() + uaStartIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(
                new ForegroundColorSpan(getColor("my_purple_8370fd")),
                uaStartIndex, uaStr.length() + uaStartIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * 播放用户协议提示：闪烁用户协议提示区域的背景
     */
    private void playAgreementHint() {
        // 提示框
        final Drawable uaBg = getDrawable("my_shape_bg_ua");
        // Starts fully transparent so the flash fades in from nothing.
        uaBg.setAlpha(0);
        ViewCompat.setBackground(agreementBar, uaBg);

        // Alpha runs from 0 to 70 in 200 ms. Nine repeats in REVERSE mode give ten passes, which
        // fade the bar in and out five times over about 2 seconds.
        ValueAnimator anim = ObjectAnimator.ofInt(uaBg, "alpha", 0, 70);
        anim.setDuration(200);
        anim.setRepeatCount(9); // 重复10次
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Forces alpha back to 0 at the end, so the bar is left without a tint whichever
                // direction the last pass ran.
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
