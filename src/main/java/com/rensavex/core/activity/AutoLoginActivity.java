/*
 * Shows a waiting screen while it logs in automatically with the credentials passed to start(). On
 * success it hands control to SdkManager; on error it opens LoginActivity. onCreate reads the
 * arguments, fills the views, records startTime and uses loginType to pick one of three
 * AccountLogin calls, whose success callbacks all lead to handleLoginResult. That method, and the
 * timer it may start, keep the screen up for at least two seconds. The switch-account button sets
 * loginCancelled, which handleLoginResult and finishLogin check before going on.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;

/**
 * 自动登录
 */
public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {

    // 登录成功后必须停留的时间（毫秒）
    private static final long MIN_LOGIN_DURATION_MS = 2000L;

    // 传参 Key
    private static final String KEY_ACCOUNT_OR_PHONE = "account_or_phone";
    /**
     * The launch Intent and the saved instance state use the same keys, so readArguments can read
     * either one with the same names.
     */
    private static final String KEY_PASSWORD_OR_TOKEN = "password_or_token";
    private static final String KEY_LOGIN_TYPE = "login_type";

    /**
     * Values for loginType. If loginType holds any other value, initData starts no login at all.
     */
    public static final int LOGIN_TYPE_ACCOUNT = 0;
    public static final int LOGIN_TYPE_PHONE = 1;
    public static final int LOGIN_TYPE_TOURIST = 2;

    private String accountOrPhone; // 帐号 或者 手机号
    private String passwordOrToken; // 密码 或者 手机 Token（验证码）
    private int loginType; // 登录类型

    private long startTime; // 记录登录时的系统时间（毫秒）
    /**
     * Volatile so that a write from the click handler is seen when the login and timer callbacks
     * read it.
     */
    private volatile boolean loginCancelled; // 用户已切换账号，放弃登录流程

    private TextView accountTextView;
    private Button switchAccountButton;

    /**
     * Created only when a login finishes in less than MIN_LOGIN_DURATION_MS, and set back to null
     * in onDestroy.
     */
    private CountDownTimer loginDelayTimer; // 登录耗时少于指定时间，需等待


    /**
     * Stores the three values as extras under the keys that readArguments reads back. loginType
     * should be one of the LOGIN_TYPE_ constants.
     */
    public static void start(Context cxt, String accountOrPhone, String passwordOrToken, int loginType) {
        Intent intent = new Intent(cxt, AutoLoginActivity.class);
        intent.putExtra(KEY_ACCOUNT_OR_PHONE, accountOrPhone);
        intent.putExtra(KEY_PASSWORD_OR_TOKEN, passwordOrToken);
        intent.putExtra(KEY_LOGIN_TYPE, loginType);
        AppHelper.startIntent(cxt, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_auto_login"));

        // Must run before initData, because initData both displays accountOrPhone and chooses the
        // login call from loginType.
        readArguments(savedInstanceState);

        initViews();
        initData();
    }

    /**
     * Saved state takes priority over the Intent, so a recreated activity retries with the same
     * values. If the Intent has no login type, account login is the default. loginCancelled is
     * reset on every creation.
     */
    private void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            accountOrPhone = savedInstanceState.getString(KEY_ACCOUNT_OR_PHONE);
            passwordOrToken = savedInstanceState.getString(KEY_PASSWORD_OR_TOKEN);
            loginType = savedInstanceState.getInt(KEY_LOGIN_TYPE);
        } else {
            accountOrPhone = getIntent().getStringExtra(KEY_ACCOUNT_OR_PHONE);
            passwordOrToken = getIntent().getStringExtra(KEY_PASSWORD_OR_TOKEN);
            loginType = getIntent().getIntExtra(KEY_LOGIN_TYPE, LOGIN_TYPE_ACCOUNT);
        }
        loginCancelled = false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_ACCOUNT_OR_PHONE, accountOrPhone);
        outState.putString(KEY_PASSWORD_OR_TOKEN, passwordOrToken);
        outState.putInt(KEY_LOGIN_TYPE, loginType);

        super.onSaveInstanceState(outState);
    }

    private void initViews() {

        accountTextView = findViewByResName("my_account_tv");
        switchAccountButton = findViewByResName("my_switch_account_btn");

        switchAccountButton.setOnClickListener(this);
    }

    /**
     * Sets the greeting first and records startTime just before the login call, so the measured
     * duration covers only the login request.
     */
    private void initData() {

        if (loginType == LOGIN_TYPE_TOURIST) {
            accountTextView
                    .setText(getString("my_welcome_back_tourist"));
        } else {
            accountTextView.setText(getFormattedString(
                    "my_auto_login_account", accountOrPhone));
        }

        // 实现登录耗时少于 2 秒的等待功能
        startTime = System.currentTimeMillis();

        switch (loginType) {
            case LOGIN_TYPE_ACCOUNT:
                loginWithAccount();
                break;
            case LOGIN_TYPE_PHONE:
                loginWithPhone();
                break;
            case LOGIN_TYPE_TOURIST:
                loginAsTourist();
                break;
            default:
                break;
        }
    }

    /**
     * The stored TouristInfo is used only when it belongs to accountOrPhone; otherwise this falls
     * back to a username and password login with the passed values. On error, unless the activity
     * is already finishing, it shows the message, opens LoginActivity and closes this screen.
     */
    private void loginAsTourist() {

        if (!TouristInfo.isSameUser(this, accountOrPhone)) {
            loginWithAccount();
        } else {
            TouristInfo touristInfo = TouristInfo
                    .getLocalTouristInfo(this);
            AccountLogin.loginBySavedAccount(this, touristInfo, true, new ApiCallback<UserData>() {
                @Override
                public void onSuccess(UserData data) {

                    handleLoginResult(data);
                }

                @Override
                public void onError(int code, String msg) {

                    if (!isFinishing()) {
                        showShortToast(msg);
                        LoginActivity.start(AutoLoginActivity.this);
                        finishSafely();
                    }
                }
            });
        }
    }

    /**
     * The username and phone-token logins use the same callback shape: success goes through
     * handleLoginResult, and an error sends the user to LoginActivity.
     */
    private void loginWithAccount() {
        AccountLogin.loginByUsername(this, accountOrPhone, passwordOrToken, true, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {

                handleLoginResult(data);
            }

            @Override
            public void onError(int code, String msg) {

                if (!isFinishing()) {
                    showShortToast(msg);
                    LoginActivity.start(AutoLoginActivity.this);
                    finishSafely();
                }
            }
        });
    }

    private void loginWithPhone() {
        AccountLogin.loginByPhoneToken(this, accountOrPhone, passwordOrToken, true, new ApiCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {

                handleLoginResult(data);
            }

            @Override
            public void onError(int code, String msg) {

                if (!isFinishing()) {
                    showShortToast(msg);
                    LoginActivity.start(AutoLoginActivity.this);
                    finishSafely();
                }
            }
        });
    }

    /**
     * Example: if the server answers after 700 ms, loginCostTime is 700 and the timer waits the
     * remaining 1300 ms. If it answers after 2500 ms, the main flow starts at once.
     */
    private void handleLoginResult(UserData data) {
        if (isFinishing() || loginCancelled) {  // 已退出/切换账号，直接中断流程
            return;
        }

        final long loginCostTime = System.currentTimeMillis() - startTime;
        if (loginCostTime >= MIN_LOGIN_DURATION_MS) {
            // 登录超过两秒，直接跳入主流程
            finishLogin(data);
        } else {
            // 实现登录耗时少于 2 秒的等待功能
            scheduleDelayedLogin(data, loginCostTime);  // 登录太快，延后跳入主流程
        }
    }

    private void scheduleDelayedLogin(final UserData data, long loginCostTime) {
        // The 500 ms tick does nothing; only onFinish matters, and it fires once the remaining
        // time has passed.
        loginDelayTimer = new CountDownTimer(MIN_LOGIN_DURATION_MS - loginCostTime, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finishLogin(data);
            }
        };
        loginDelayTimer.start();
    }

    private void finishLogin(UserData data) {
        if (loginCancelled) { // 用户通过切换账号，主动退出该流程
            return;
        }

        // The button is made unclickable first, so a late tap cannot cancel a login that has
        // already succeeded.
        switchAccountButton.setClickable(false);

        SdkManager.getInstance().onLoginSuccess(getApplicationContext(), false, getBizType());
        finishSafely();
    }

    /**
     * Maps loginType to the code passed to SdkManager.onLoginSuccess: phone gives 4, tourist gives
     * 6, and account or any other value gives 3.
     */
    private int getBizType() {

        int bizType;

        switch (loginType) {
            case LOGIN_TYPE_PHONE:
                bizType = 4;
                break;
            case LOGIN_TYPE_TOURIST:
                bizType = 6;
                break;
            default:
                bizType = 3;
                break;
        }
        return bizType;
    }

    @Override
    public void onClick(View v) {

        // Taps that ClickUtil.isFastClick() flags are dropped, so a quick burst of taps cannot run
        // the switch twice.
        if (ClickUtil.isFastClick()) {
            return;
        }

        if (v.equals(switchAccountButton)) {
            switchToAccountLogin();
        }
    }

    /**
     * loginCancelled is set before the timer is cancelled, so any login result that still arrives
     * is discarded by handleLoginResult or finishLogin.
     */
    private void switchToAccountLogin() {
        AccountLogin.setDropAutoLogin(true);
        loginCancelled = true;  // 主动退出该流程

        if (loginDelayTimer != null) {
            loginDelayTimer.cancel();
        }

        DataManager.getInstance().onSwitchAccount(this);

        // 打开登录页并关闭当前页
        LoginActivity.start(this);
        finishSafely();
    }

    /**
     * Left empty so the back key cannot leave this screen. The screen closes only on success, on
     * error or through the switch button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer keeps a pending onFinish from calling finishLogin on a destroyed
        // activity. Any exception is only logged.
        try {
            if (loginDelayTimer != null) {
                loginDelayTimer.cancel();
                loginDelayTimer = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
