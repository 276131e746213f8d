/*
 * Lets the user change the login password by typing the old password, a new one and a
 * confirmation. Every change in any of the three fields runs validateForm silently to enable or
 * disable submit. Tapping submit runs the same checks with tip popups and, if they pass, sends the
 * old and new passwords through AccountLogin.changePassword. validateForm also copies the three
 * texts into oldPsw, newPsw and confirmPsw, which are what onSaveInstanceState stores and what the
 * request sends.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.RegexUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.manager.AccountLogin;

/**
 * 修改手机登录密码fragment.
 */
public class ChangeLoginPswFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener {

    /**
     * label.
     */
    public static final String FRAGMENT_NAME = "ChangeLoginPswFragment";

    /**
     * Bundle keys for the three typed passwords.
     */
    private static final String KEY_OLD = "old";
    private static final String KEY_NEW = "new";
    private static final String KEY_CONFIRM = "confirm";

    private EditText oldEdit, newEdit, confirmEdit;
    private Button submitButton;
    private String oldPsw, newPsw, confirmPsw;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            oldPsw = savedInstanceState.getString(KEY_OLD);
            newPsw = savedInstanceState.getString(KEY_NEW);
            confirmPsw = savedInstanceState.getString(KEY_CONFIRM);
        } else {
            oldPsw = "";
            newPsw = "";
            confirmPsw = "";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_OLD, oldPsw);
        outState.putString(KEY_NEW, newPsw);
        outState.putString(KEY_CONFIRM, confirmPsw);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_change_login_psw";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        oldEdit = findViewInRoot(view, "my_old_et");
        // The fragment itself watches all three fields, so an edit in any of them refreshes the
        // submit state.
        oldEdit.addTextChangedListener(this);
        newEdit = findViewInRoot(view, "my_new_et");
        newEdit.addTextChangedListener(this);
        confirmEdit = findViewInRoot(view, "my_confirm_et");
        confirmEdit.addTextChangedListener(this);
        submitButton = findViewInRoot(view, "my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Restores the saved text; refreshSubmitState below then sets the button from it.
        oldEdit.setText(oldPsw);
        newEdit.setText(newPsw);
        confirmEdit.setText(confirmPsw);
        refreshSubmitState();
    }

    /**
     * Empty: this fragment takes no action of its own on back.
     */
    @Override
    public void handleBack() {
    }

    private void refreshSubmitState() {
        // Returns until initView has assigned all three fields.
        if (null == oldEdit || null == newEdit || null == confirmEdit) {
            return;
        }
        if (!validateForm(false)) {
            setButtonEnabled(submitButton, false);
        } else {
            setButtonEnabled(submitButton, true);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one tip shows: old
     * length, old characters, new length, '#' in new, new characters, confirmation match, then old
     * differs from new. For example, old "abc123" with new and confirm "abc123" passes every check
     * up to the last and fails with the need-different tip.
     */
    private boolean validateForm(boolean needToast) {
        oldPsw = oldEdit.getText().toString();
        newPsw = newEdit.getText().toString();
        confirmPsw = confirmEdit.getText().toString();
        // A length outside 6 to 20 shows the same tip as a blank field, so a 5- or 21-character
        // password fails here.
        if (StringUtil.isEmpty(oldPsw) || oldPsw.length() < 6
                || oldPsw.length() > 20) {
            if (needToast) {
                showTipPopup(oldEdit, getString("my_input_error_old_psw_empty"));
            }
            return false;
        }
        // Any char whose value is above 255, i.e. outside U+0000 to U+00FF, fails the format
        // check.
        for (char c : oldPsw.toCharArray()) {
            if (c > 255) {
                if (needToast) {
                    showTipPopup(oldEdit,
                            getString("my_input_error_password_format_wrong"));
                }
                return false;
            }
        }
        if (StringUtil.isEmpty(newPsw) || newPsw.length() < 6
                || newPsw.length() > 20) {
            if (needToast) {
                showTipPopup(newEdit, getString("my_input_error_new_psw_empty"));
            }
            return false;
        }
        // 判断是否包含限制字符
        if (isForbidden(newPsw)) {
            if (needToast) {
                showTipPopup(newEdit, getString("my_input_error_account_forbidden_characters"));
            }
            return false;
        }
        for (char c : newPsw.toCharArray()) {
            if (c > 255) {
                if (needToast) {
                    showTipPopup(newEdit,
                            getString("my_input_error_password_format_wrong"));
                }
                return false;
            }
        }
        // Reached only once the new password has passed its own rules, so a mismatch tip concerns
        // an otherwise acceptable new password.
        if (!newPsw.equals(confirmPsw)) {
            if (needToast) {
                showTipPopup(confirmEdit,
                        getString("my_input_error_psw_not_same"));
            }
            return false;
        }
        if (oldPsw.equals(newPsw)) {
            if (needToast) {
                // The tip for reusing the old password is anchored on the confirm field, not the
                // new one.
                showTipPopup(confirmEdit, getString("my_input_error_need_different_psw"));
            }
            return false;
        }
        return true;
    }

    private boolean isForbidden(String newPsw) {
        // The pattern describes any text holding one or more '#' characters, so "ab#cd" counts as
        // forbidden.
        return RegexUtil.matches("(.*)?[#]+(.*)?", newPsw);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs the silent validation on every change in any of the three fields.
        refreshSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isDoubleClick()) {
            return;
        }
        if (v.equals(submitButton)) {
            submit();
        }
    }

    private void submit() {
        // Submit reruns validateForm with tips, which also refreshes the stored passwords right
        // before they are sent.
        if (validateForm(true)) {
            doChangePassword();
        }
    }

    private void doChangePassword() {
        showLoading();
        // On success a dialog must be acknowledged before the screen exits; on error only a toast
        // shows and the form stays filled.
        AccountLogin.changePassword(activity, oldPsw, newPsw,
                new ApiCallback<Void>() {

                    @Override
                    public void onSuccess(Void data) {
                        dismissLoadingDialog();
                        showDialogWithButton(
                                getString("my_change_login_psw_success"),
                                getString("my_sure"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        exit();
                                    }
                                });
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        showShortToast(errorMsg);
                    }
                });
    }
}
