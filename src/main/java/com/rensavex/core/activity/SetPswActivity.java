/*
 * Final step of phone registration. It shows the account name from registration, lets the user
 * change it in a dialog, and takes a password. Submitting checks the password locally, then logs
 * in through AccountLogin with the user id, current name and password. On success SdkManager is
 * told and the page closes; on error the message is shown as a toast. Going back reports a
 * cancelled login. The id and possibly edited name are kept in saved state so they survive
 * recreation.
 */
package com.rensavex.core.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;

/**
 * 手机注册后设置密码（可修改账号名），设置成功后登录
 */
public class SetPswActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USERNAME = "username";

    private long userId;
    private String username;

    private TextView tipTv;
    private View editAccountBtn;
    private EditText passwordEdit;
    private View passwordDeleteIv;
    private View submitButton;

    /**
     * 启动设置密码页面
     *
     * @param userId   注册返回的用户 ID
     * @param username 注册返回的账号名
     */
    public static void start(Context ctx, long userId, String username) {
        Intent intent = new Intent(ctx, SetPswActivity.class);
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_USERNAME, username);
        AppHelper.startIntent(ctx, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_set_psw"));

        // Saved state is preferred because it carries a name changed in the dialog, while the
        // intent only has the name given at start.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        userId = args.getLong(KEY_USER_ID);
        username = args.getString(KEY_USERNAME);

        tipTv = findViewByResName("my_set_psw_tip_1");
        tipTv.setText(getFormattedString("my_set_account_tip1", username));
        editAccountBtn = findViewByResName("my_edit_account_btn");
        editAccountBtn.setOnClickListener(this);
        passwordEdit = findViewByResName("my_password_et");
        passwordDeleteIv = findViewByResName("my_psw_delete_iv");
        passwordDeleteIv.setOnClickListener(this);
        submitButton = findViewByResName("my_submit_btn");
        submitButton.setOnClickListener(this);

        final CheckBox showPasswordCb = findViewByResName("my_show_password_cb");
        showPasswordCb.setButtonDrawable(getDrawableId("my_hide_psw_iv"));
        showPasswordCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the eye icon and switches between plain and masked text, then moves the
                // selection to the end so the cursor stays after the last character.
                showPasswordCb.setButtonDrawable(getDrawableId(isChecked ? "my_show_psw_iv" : "my_hide_psw_iv"));
                passwordEdit.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                passwordEdit.setSelection(passwordEdit.length());
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_USER_ID, userId);
        outState.putString(KEY_USERNAME, username);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isFastClick rejects are dropped before any branch runs.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(editAccountBtn)) {
            showAccountNameDialog();
        } else if (v.equals(passwordDeleteIv)) {
            passwordEdit.setText("");
        } else if (v.equals(submitButton)) {
            submit();
        }
    }

    /**
     * 修改账号名的对话框
     */
    private void showAccountNameDialog() {
        final Dialog dialog = new Dialog(this, getStyleId("my_style_dialog"));
        View view = inflateLayout("my_set_account_name_dialog", null);
        dialog.setContentView(view);
        final EditText accountEdit = findChildViewByResName(view, "my_account_et");
        accountEdit.setText(username);
        findChildViewByResName(view, "my_submit_btn").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before checking, e.g. "  abc12 " becomes "abc12", length 5,
                // which fails the minimum of 6.
                String account = getTextOf(accountEdit).trim();
                if (StringUtil.isEmpty(account)) {
                    showTip(accountEdit, getString("my_input_error_account_empty"));
                } else if (account.length() < 6) {
                    showTip(accountEdit, getString("my_input_error_account_length_wrong"));
                } else {
                    dismissTip();
                    // Only a valid name replaces username and refreshes the tip, so submit sends
                    // it; an invalid one keeps the dialog open with a tip.
                    username = account;
                    tipTv.setText(getFormattedString("my_set_account_tip1", username));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void submit() {
        // The password is not trimmed, so spaces count toward its length and are sent as typed.
        String password = getTextOf(passwordEdit);
        if (!checkPassword(password)) {
            return;
        }
        showLoading();
        // The current username, including any rename from the dialog, is sent along with userId
        // and the password.
        AccountLogin.loginByUserId(this, userId, username, password, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                hideLoadingDialog();
                // 手机注册的新账号
                SdkManager.getInstance().onLoginSuccess(getApplicationContext(), false, 2);
                finishSafely();
            }

            @Override
            public void onError(int code, String msg) {
                hideLoadingDialog();
                // The callback's message is shown as is, and the page stays open for another try.
                showShortToast(msg);
            }
        });
    }

    /**
     * 密码规则：6-20 个字符，不支持 # 及大于 0xFF 的字符
     */
    private boolean checkPassword(String password) {
        String error = null;
        // Rules run in order and the first failing one picks the tip. For example, "ab#" fails on
        // length before the # rule, while "abc#1234" has 8 characters and fails on #. A
        // 7-character password containing a Chinese character fails the last rule.
        if (StringUtil.isEmpty(password)) {
            error = "my_input_error_password_empty";
        } else if (password.length() < 6 || password.length() > 20) {
            error = "my_input_error_password_length_wrong";
        } else if (password.contains("#")) {
            error = "my_input_error_account_forbidden_characters";
        } else {
            for (char c : password.toCharArray()) {
                // Characters up to 0xFF, such as ASCII and Latin-1 letters like é, pass; anything
                // above, such as Chinese characters or emoji surrogates, fails.
                if (c > 0xff) {
                    error = "my_input_error_password_format_wrong";
                }
            }
        }
        if (error != null) {
            showTip(passwordEdit, getString(error));
        }
        return error == null;
    }

    @Override
    public void onBackPressed() {
        // 放弃设置密码即取消登录
        SdkManager.getInstance().callbackLoginCancel();
        // Closes through finishSafely instead of calling super.onBackPressed, after SdkManager has
        // been told the login was cancelled.
        finishSafely();
    }
}
