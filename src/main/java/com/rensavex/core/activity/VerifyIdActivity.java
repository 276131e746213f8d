/*
 * Collects a name and an ID number for real-name verification and submits them through
 * AuthManager. The submit button is enabled only while both fields are non-empty, and this is
 * rechecked on every text change. fromWhere is given at launch and kept across recreation, and it
 * decides which callback ends the flow: finishWithResult handles success and the close icon, while
 * onBackPressed handles back. canSkip decides whether the close icon is shown and, for fromWhere 0
 * and 2, whether back continues the flow or cancels the login or payment.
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
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AuthManager;
import com.rensavex.core.manager.RewardManager;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.core.view.SmallTitleBar;
import com.rensavex.open.MyVerifyInfo;

/**
 * 认证页
 */
public class VerifyIdActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, SmallTitleBar.SmallTitleBarListener {

    // extra keys
    public static final String EXTRA_CAN_SKIP = "can_skip";
    public static final String EXTRA_FROM_WHERE = "from_where";

    /**
     * fromWhere picks the result handling in finishWithResult and onBackPressed; canSkip shows the
     * close icon.
     */
    public static void launch(Context ctx, int fromWhere, boolean canSkip) {
        Intent intent = new Intent(ctx, VerifyIdActivity.class);
        intent.putExtra(EXTRA_FROM_WHERE, fromWhere);
        intent.putExtra(EXTRA_CAN_SKIP, canSkip);
        AppHelper.startIntent(ctx, intent);
    }

    // ui
    private SmallTitleBar titleBar;
    private EditText nameEdit;
    private EditText idEdit;
    private Button submitButton;

    // state
    private boolean canSkip;
    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_verify_id"));

        // The order matters: restoreState must set canSkip before setupTitleBar reads it, and
        // initViews must assign the title bar, the fields and the button before setupTitleBar uses
        // them.
        restoreState(savedInstanceState);
        initViews();
        setupTitleBar();
    }

    /**
     * Saved state takes precedence over the launch intent; a missing intent gives canSkip false
     * and fromWhere 0.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            canSkip = savedInstanceState.getBoolean(EXTRA_CAN_SKIP, false);
            fromWhere = savedInstanceState.getInt(EXTRA_FROM_WHERE, 0);
        } else {
            canSkip = getIntent() != null &&
                    getIntent().getBooleanExtra(EXTRA_CAN_SKIP, false);
            fromWhere = getIntent() == null ? 0 : getIntent().getIntExtra(EXTRA_FROM_WHERE, 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_CAN_SKIP, canSkip);
        outState.putInt(EXTRA_FROM_WHERE, fromWhere);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        titleBar = findViewByResName("my_title_bar");
        titleBar.bind(this, this);
        // The left icon and text are hidden, and onLeftClick ignores clicks as well.
        titleBar.setLeftIconAndTextVisible(false)
                .setCenterText(getString("my_center_account_verify"))
                .setRightIcon("my_title_close");

        // name
        nameEdit = findViewByResName("my_name_et");
        nameEdit.addTextChangedListener(this);

        // id
        idEdit = findViewByResName("my_id_et");
        idEdit.addTextChangedListener(this);

        // submit
        submitButton = findViewByResName("my_submit_btn");
        submitButton.setOnClickListener(this);
    }

    /**
     * Without canSkip there is no close icon, so back is the only way out other than a successful
     * submit. This also sets the first enabled state of the submit button.
     */
    private void setupTitleBar() {
        if (canSkip) {
            titleBar.setRightIconVisible(true);
        } else {
            titleBar.hideRightViews();
        }
        updateSubmitButton();
    }

    /**
     * 更新按钮状态
     */
    private void updateSubmitButton() {
        // Skips the update until the fields and the button have been assigned.
        if (nameEdit != null && idEdit != null) {
            if (submitButton != null) {
                if (validateInput(false)) {
                    setButtonEnabled(submitButton, true);
                } else {
                    setButtonEnabled(submitButton, false);
                }
            }
        }
    }

    /**
     * @param showTip 是否需要显示提示
     */
    private boolean validateInput(boolean showTip) {
        String name = nameEdit.getText().toString();
        if (StringUtil.isEmpty(name)) {
            if (showTip) {
                showTip(nameEdit, getString("my_input_error_name_empty"));
            }
            return false;
        }

        String id = idEdit.getText().toString();
        if (StringUtil.isEmpty(id)) {
            if (showTip) {
                showTip(idEdit, getString("my_input_error_id_empty"));
            }
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastDoubleClick()) return;
        if (v.equals(submitButton)) {
            onSubmitClicked();
        }
    }

    private void onSubmitClicked() {
        submitVerify();
    }

    private void submitVerify() {
        if (validateInput(true)) {
            // Values are trimmed only for sending; the emptiness checks use the text as typed.
            String name = nameEdit.getText().toString().trim();
            String id = idEdit.getText().toString().trim();
            // Both callbacks hide the loading dialog. On error the server message is shown and the
            // page stays open, so the user can submit again.
            showLoading();
            AuthManager.verifyRealName(this, name, id,
                    new ApiCallback<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            hideLoadingDialog();
                            showShortToast(getString("my_verify_success"));
                            finishWithResult(true);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            hideLoadingDialog();
                            showDismissDialog(msg);
                        }
                    });
        }
    }

    /**
     * Every path ends in exit(). fromWhere 1 only closes; 4 retries or cancels the verify reward;
     * 5 passes back verify info, or null on failure. All other values, including 0 and 2, invoke
     * the verify callback whatever verifySuccess is.
     */
    private void finishWithResult(boolean verifySuccess) {
        switch (fromWhere) {
            case 1:
                break;
            case 4:
                if (verifySuccess) {
                    // reward verify success
                    RewardManager.getInstance()
                            .retryVerifyReward();
                } else {
                    // reward verify fail
                    RewardManager.getInstance().cancelVerify();
                }
                break;
            case 5:
                if (verifySuccess) {
                    // Example: a successful verify from fromWhere 5 passes on the openId, birthday
                    // and auth flag from DataManager's stored user data.
                    UserData userData = DataManager.getInstance()
                            .getUserData(this);
                    MyVerifyInfo info = new MyVerifyInfo(userData.getOpenId(),
                            userData.getBirthday(), userData.isAuth());
                    AuthManager.getInstance().onVerifyInfoResult(info);
                }else {
                    //用户未实名认证
                    AuthManager.getInstance().onVerifyInfoResult(null);
                }
                break;
            default:
                AuthManager.getInstance()
                        .invokeVerifyCallback();
                break;
        }
        exit();
    }

    @Override
    public void onBackPressed() {
        // Back with fromWhere 4 cancels the reward verify and exits; any value other than
        // 0, 1, 2, 4 and 5 does nothing, and the page stays open.
        switch (fromWhere) {
            // For 0 (login) and 2 (payment), canSkip decides between continuing the verify flow
            // and cancelling the login or payment.
            case 0:
                if (canSkip) {
                    // skip
                    AuthManager.getInstance()
                            .invokeVerifyCallback();
                } else {
                    // sdk close
                    SdkManager.getInstance()
                            .callbackLoginCancel();
                }
                exit();
                break;
            case 1:
                exit();
                break;
            case 2:
                if (canSkip) {
                    // to pay
                    AuthManager.getInstance()
                            .invokeVerifyCallback();
                } else {
                    // back to pay
                    SdkManager.getInstance()
                            .callbackPayCancel();
                }
                exit();
                break;
            case 4:
                RewardManager.getInstance()
                        .cancelVerify();
                exit();
                break;
            case 5:
                // 标识用户没有完成实名认证
                AuthManager.getInstance().onVerifyInfoResult(null);
                exit();
                break;
        }
    }

    private void exit() {
        finishSafely();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke in either field rechecks the submit button state.
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onLeftClick() {
        // ignore
    }

    /**
     * The close icon counts as a failed verify, so fromWhere 4 cancels the reward and 5 reports
     * null info.
     */
    @Override
    public void onRightClick() {
        finishWithResult(false);
    }
}
