/*
 * Account-and-password login screen: it prefills the account field from locally saved credentials,
 * keeps the submit button enabled only while both fields pass validation, and sends the login
 * request. initData builds the saved list from AccountDatabase, after merging in the last username
 * and password kept in SPUtil. setupContent then fills in the first entry. The autoFilled flag is
 * shared between code that fills the fields and the account text watcher, so a filled-in account
 * keeps its password while a typed one clears it. The account popup lets the user pick or delete
 * saved accounts, and the other buttons lead to registration, phone login or password recovery.
 */
package com.rensavex.core.fragment;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.FindPswActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AccountDatabase;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.view.AccountPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every button itself through onClick, so each clickable view bound in initView registers
 * this fragment as its listener.
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "AccountLoginFragment";

    /**
     * SDK 版本号文本
     */
    private TextView sdkVersionText;

    /**
     * 「手机号登录」文本按钮
     */
    private TextView phoneLoginButton;

    /**
     * 「手机号登录」图标按钮
     */
    private ImageView phoneLoginIcon;

    /**
     * 「忘记密码」按钮
     */
    private TextView forgetPasswordButton;

    /**
     * 「点击注册」文本按钮
     */
    private TextView registerButton;

    /**
     * 「点击注册」图标按钮
     */
    private ImageView registerIcon;

    /**
     * 「账号列表」图标按钮
     */
    private ImageView accountListIcon;

    /**
     * 登录按钮
     */
    private Button submitButton;

    /**
     * 部分账号登录相关信息管理器
     */
    private AccountDatabase accountStore;

    /**
     * 账号展示弹窗
     */
    private AccountPopup accountPopup;

    /**
     * 保存的账号
     */
    private List<AccountInfo> savedAccounts;

    /**
     * 账号是否自动填充。非自动填充的账号变化会将「密码」设置为空值
     */
    private boolean autoFilled;

    /**
     * 密码输入框
     */
    private EditText passwordEdit;

    /**
     * 账号输入框
     */
    private EditText accountEdit;

    /**
     * 账号输入栏，账号列表弹窗依附于此
     */
    private View accountBar;

    @Override
    public String getPageId() {
        return FRAGMENT_TAG;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_login_by_account";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setupContent prefills from the savedAccounts list built here, so that list and
        // accountStore must exist before setupContent or the popup runs.
        loadSavedAccount();
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        sdkVersionText = findViewInRoot(root, "my_sdk_version_tv");
        registerIcon = findViewInRoot(root, "my_register_iv");
        registerIcon.setOnClickListener(this);
        registerButton = findViewInRoot(root, "my_register_btn");
        registerButton.setOnClickListener(this);
        phoneLoginButton = findViewInRoot(root, "my_phone_login_btn");
        phoneLoginButton.setOnClickListener(this);
        phoneLoginIcon = findViewInRoot(root, "my_phone_login_iv");
        phoneLoginIcon.setOnClickListener(this);
        forgetPasswordButton = findViewInRoot(root, "my_forget_password_btn");
        forgetPasswordButton.setOnClickListener(this);
        accountListIcon = findViewInRoot(root, "my_account_list_iv");
        accountListIcon.setOnClickListener(this);
        // The account popup is anchored to this bar rather than to the edit text.
        accountBar = findViewInRoot(root, "my_account_bar");

        accountEdit = findViewInRoot(root, "my_account_et");
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the account text comes through here, whether typed or set with
                // setText. A setText call runs this synchronously, which is what lets
                // onAccountChanged read and reset autoFilled right after the code that set it.
                onAccountChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEdit = findViewInRoot(root, "my_password_et");
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Password edits only re-check whether submit can be enabled; they never touch the
                // account field or autoFilled.
                onPasswordChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        sdkVersionText.setText(AppHelper.getSdkVersion(activity));
        // 使用自定义的注册按钮
        String regBtnText = DataManager.getInstance().getConfig(activity).getRegisterText();
        // The layout's default register label is kept when the config supplies no text.
        if (!TextUtils.isEmpty(regBtnText)) {
            registerButton.setText(regBtnText);
        }
        // 若存在账号，展示使用第一个
        if (savedAccounts != null && !savedAccounts.isEmpty()) {
            // autoFilled must be true before the account setText, because that setText fires
            // onAccountChanged, which would otherwise blank the password. The account is set
            // before the password so the password set next is not wiped.
            autoFilled = true;
            // 默认展示第一个
            accountEdit.setText(savedAccounts.get(0).getUsername());
            passwordEdit.setText(savedAccounts.get(0).getPassword());
            moveCursorToEnd(accountEdit);
            // 展示箭头
            showView(accountListIcon);
        } else {
            // With no valid saved account the arrow is removed, so the account popup cannot be
            // opened.
            setViewGone(accountListIcon, true);
        }

        // Evaluates the prefilled or empty fields once so the button starts in the right state.
        // For example, with no saved account both fields are empty and the button starts disabled.
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil reports as too fast is dropped entirely rather than queued.
        if (!ClickUtil.isFastClick()) {
            if (v.equals(registerButton) || v.equals(registerIcon)) {
                // 跳到注册页
                gotoRegister();
            } else if (v.equals(phoneLoginButton) || v.equals(phoneLoginIcon)) {
                // 跳到手机号登录页
                gotoPhoneLogin();
            } else if (v.equals(forgetPasswordButton)) {
                // 跳到忘记密码页
                gotoFindPassword();
            } else if (v.equals(accountListIcon)) {
                // 弹出账号列表弹窗
                showAccountPopup();
            } else if (v.equals(submitButton)) {
                // 尝试登陆
                doLogin();
            }
        }
    }

    /**
     * 弹出账号列表弹窗
     */
    private void showAccountPopup() {
        hideKeyboard();
        // Reloads from AccountDatabase each time, so accounts deleted through an earlier popup are
        // not shown again.
        refreshAccountList();

        // accountPopup is kept in a field so the listener callbacks below can dismiss it or
        // replace its list.
        accountPopup = new AccountPopup(activity, accountBar, savedAccounts, new AccountPopup.AccountPopupListener() {
            @Override
            public void onAccountSelected(AccountInfo info) {

                // Only an entry with both a username and a password fills the fields. Otherwise
                // the popup still closes without changing the input.
                if (info != null
                        && !TextUtils.isEmpty(info.getUsername())
                        && !TextUtils.isEmpty(info.getPassword())) {
                    autoFilled = true;
                    accountEdit.setText(info.getUsername());
                    passwordEdit.setText(info.getPassword());
                    moveCursorToEnd(accountEdit);
                }
                accountPopup.dismiss();
                accountPopup = null;
            }

            @Override
            public void onAccountAction(final AccountInfo info) {
                // Asks for confirmation with the username highlighted inside the formatted tip;
                // only the confirm button deletes.
                showConfirmDialogWithButtons(StringUtil.highlight(
                        getFormattedString("my_delete_account_tip", info.getUsername()),
                        info.getUsername(), getColor("my_purple_8370fd")),
                        getString("my_sure"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 删除账号
                                accountStore.removeAccount(info.getUsername());
                                // loadSavedAccount writes the SPUtil username and password back
                                // into the store whenever both are non-empty. Without blanking the
                                // password here, the deleted account would reappear on the next
                                // load.
                                if (info.getUsername().equals(SPUtil.getInstance(activity).getString("username", ""))) {
                                    // 同时清除最近登录的密码，避免再次加载时恢复该账号
                                    SPUtil.getInstance(activity).putString("password", "");
                                }
                                // Rebuilds savedAccounts from the store and pushes it into the
                                // open popup, so the deleted row disappears without reopening it.
                                refreshAccountList();
                                // 重置列表
                                accountPopup.setAccounts(savedAccounts);
                                dialog.dismiss();
                            }
                        }, getString("my_cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void onPrepare() {
                animateArrow(true);
            }

            @Override
            public void onDismiss() {
                animateArrow(false);
            }
        });

        accountPopup.show();
    }

    private void animateArrow(boolean toUp) {
        // Rotates the arrow from 0 to 180 degrees when the popup opens and from 180 back to 0 when
        // it closes, over 300 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(
                accountListIcon, "rotation", new float[]{ toUp ? 0 : 180, toUp ? 180 : 0});
        anim.setDuration(300);
        anim.start();
    }

    /**
     * 账号密码登录
     */
    private void doLogin() {
        // The raw field text is validated but never trimmed, so leading or trailing spaces count
        // toward the length checks.
        final String username = accountEdit.getText().toString();
        final String password = passwordEdit.getText().toString();

        // With showErrorAlert true, the first failing rule shows its tip and no request is sent.
        if (validateInput(username, password, true)) {
            // Disables the button before the request so repeated taps cannot send a second login;
            // both callbacks restore it.
            setLoggingIn(true);
            showLoading();

            AccountLogin.loginByUsername(activity, username, password, false,
                    new ApiCallback<UserData>() {
                        @Override
                        public void onSuccess(UserData data) {
                            dismissLoadingDialog();
                            setLoggingIn(false);
                            onLoginSuccess(data);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            dismissLoadingDialog();
                            setLoggingIn(false);
                            // For this code both the stored password and the field are cleared.
                            // Clearing the field fires onPasswordChanged, which disables submit
                            // again right after setLoggingIn(false) re-enabled it.
                            if (code == ErrorCodes.currentCode) {
                                // 需要重新输入密码
                                SPUtil.getInstance(activity).putString("password", "");
                                passwordEdit.setText("");
                            }
                            showToastWithDuration(msg, true);
                        }
                    });
        }
    }

    /**
     * 设置登录状态
     */
    private void setLoggingIn(boolean loggingIn) {
        // Both the clickable flag and the enabled state follow loggingIn, so the button stays
        // inert for the whole request.
        submitButton.setClickable(!loggingIn);
        submitButton.setText(getString(loggingIn ? "my_logging_in" : "my_login"));
        setButtonEnabled(submitButton, !loggingIn);
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(UserData data) {
        // The returned UserData is not read here. SdkManager is notified with the application
        // context, and then the hosting activity is finished.
        SdkManager.getInstance().onLoginSuccess(activity.getApplicationContext(), false, 0);
        finishActivity();
    }

    /**
     * 将光标移动到文本最后
     */
    private void moveCursorToEnd(EditText et) {
        if (et != null) {
            // 将光标移动到末尾
            Editable editable = et.getText();
            // Collapses the selection to the text length; for example, a 10-character account puts
            // the cursor at index 10.
            Selection.setSelection(editable, editable.length());
        }
    }

    /**
     * 加载已保存的账号信息
     */
    private void loadSavedAccount() {
        // The store created here is reused by refreshAccountList and the delete flow.
        accountStore = new AccountDatabase(activity);

        String lastUsername = SPUtil.getInstance(activity).getString("username", "");
        String lastPassword = SPUtil.getInstance(activity).getString("password", "");

        // The last login pair from SPUtil is merged only when both values are non-empty, so a
        // blanked password keeps that account out of the store.
        if (!TextUtils.isEmpty(lastUsername) && !TextUtils.isEmpty(lastPassword)) {
            accountStore.saveAccount(new AccountInfo(lastUsername, lastPassword, "", 1));
        }

        refreshAccountList();
    }

    /**
     * 刷新账号列表
     */
    private void refreshAccountList() {
        // Replaces the field with a new filtered list on every call. An open popup only sees the
        // change after setAccounts.
        savedAccounts = filterValidAccounts(accountStore.getAccounts());
    }

    /**
     * 过滤有效账号
     */
    private List<AccountInfo> filterValidAccounts(List<AccountInfo> srcList) {
        // Always returns a new list, which is empty for a null or empty source. It keeps only
        // entries whose username and password are both non-empty.
        List<AccountInfo> result = new ArrayList<>();
        if (srcList != null && !srcList.isEmpty()) {
            for (AccountInfo info : srcList) {
                if (!TextUtils.isEmpty(info.getUsername())
                        && !TextUtils.isEmpty(info.getPassword())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 从账号密码界面跳转到找回密码页面
     */
    private void gotoFindPassword() {
        FindPswActivity.start(activity);
        // This activity is finished after the recovery activity starts, so it does not remain
        // behind it.
        finishActivity();
    }

    /**
     * 从账号密码登录页面跳转到手机号登录页面
     */
    private void gotoPhoneLogin() {
        // Switches fragments inside the same activity instead of starting a new one.
        showFragmentByTag("PhoneLoginFragment");
    }

    /**
     * 从账号密码登录页面跳转到注册页面
     */
    private void gotoRegister() {
        RegisterActivity.start(activity);
        // As with password recovery, the current activity is finished once the register activity
        // is started.
        finishActivity();
    }

    /**
     * 密码更改
     */
    private void onPasswordChanged() {
        updateSubmitState();
    }

    /**
     * 账号变化
     */
    private void onAccountChanged() {
        // 自动填充时保留密码
        if (!autoFilled) {
            // 非自动填充，清空密码
            passwordEdit.setText("");
        }
        // autoFilled is reset after every change, so only the single setText that follows setting
        // it keeps the password. Any other edit, for example typing one more character after a
        // prefilled name, empties the password field.
        autoFilled = false;

        updateSubmitState();
    }

    /**
     * 更新确认键状态
     */
    private void updateSubmitState() {
        // Returns early while any of the three views is not yet bound.
        if (accountEdit == null || passwordEdit == null || submitButton == null) {
            return;
        }

        String account = accountEdit.getText().toString();
        String psw = passwordEdit.getText().toString();
        // Runs validation silently, so typing never pops up tips and only toggles the button.
        if (!validateInput(account, psw, false)) {
            setButtonEnabled(submitButton, false);
        } else {
            setButtonEnabled(submitButton, true);
        }
    }

    /**
     * Rules are checked in order and the first failure returns false: the account must be
     * non-empty and at least 6 characters, and the password non-empty, 6 to 20 characters, with
     * every char at most 0xFF. For example, account "abcde" fails on length, and password "abc123"
     * passes while one containing a CJK character fails the last check. showErrorAlert decides
     * whether the failure shows a tip next to the field concerned.
     */
    private boolean validateInput(String username, String psw, boolean showErrorAlert) {
        if (TextUtils.isEmpty(username)) {
            // 检测用户名非空
            if (showErrorAlert) {
                showTipPopup(accountEdit, getString("my_input_error_account_empty"));
            }
            return false;
        } else if (username.length() < 6) {
            // 检测用户名长度是否正确
            if (showErrorAlert) {
                showTipPopup(accountEdit,
                        getString("my_input_error_account_length_wrong"));
            }
            return false;
        } else if (TextUtils.isEmpty(psw)) {
            // 检测密码非空
            if (showErrorAlert) {
                showTipPopup(passwordEdit, getString("my_input_error_password_empty"));
            }
            return false;
        } else if (psw.length() < 6 || psw.length() > 20) {
            // 检测密码长度是否正确
            if (showErrorAlert) {
                showTipPopup(passwordEdit,
                        getString("my_input_error_password_length_wrong"));
            }
            return false;
        } else {
            // 检测密码格式是否正确（不允许超出 0xFF 的字符）
            for (char c : psw.toCharArray()) {
                if (c > 0xff) {
                    if (showErrorAlert) {
                        showTipPopup(passwordEdit,
                                getString("my_input_error_password_format_wrong"));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void handleBack() {
        // Back reports a cancelled login to SdkManager before leaving, which none of the
        // navigation buttons do.
        SdkManager.getInstance().callbackLoginCancel();
        exit();
    }
}
