/*
 * Coordinates a game SDK's public entry points: initialization, login, account switching, payment,
 * exit, real-name verification, reward checks and the floating window. Each public call checks the
 * init and login state, guards against repeats where needed, hands work to helper managers or
 * opens an SDK activity, and stores the caller's listener in a field. SDK activities and managers
 * later call the package-level or public callback methods here, and those methods post the result
 * to that listener on the UI thread. Init runs as a callback chain: permissions, device id,
 * activation, init data, pay types, log upload, update check, init notice, completion. The busy
 * flags and listeners live on the single shared instance, and initSuccess is written to the main
 * activity's saved state so it survives recreation.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.rensavex.common.download.FileDownloader;
import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.TaskScheduler;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.common.util.VersionInfo;
import com.rensavex.common.util.permission.PermissionResult;
import com.rensavex.core.activity.AutoLoginActivity;
import com.rensavex.core.activity.ExitActivity;
import com.rensavex.core.activity.HelpActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.activity.PayCenterActivity;
import com.rensavex.core.activity.QueryVoucherActivity;
import com.rensavex.core.activity.RegisterActivity;
import com.rensavex.core.activity.UpdateActivity;
import com.rensavex.core.activity.UserCenterActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.AccountSubmitInfo;
import com.rensavex.core.bean.DeviceIdInfo;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.floatwindow.FloatManager;
import com.rensavex.core.floatwindow.FloatStatus;
import com.rensavex.core.helper.AccountDatabase;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.DialogManager;
import com.rensavex.core.helper.LoadingManager;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.helper.TaskExecutor;
import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyRewardListener;
import com.rensavex.open.MyUserInfo;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.SimpleCallback;

import java.io.File;
import java.util.List;

/**
 * SDK 管理类
 */
public class SdkManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared by every log call in this class; LogUtil adds its own prefix to "Core".
     */
    private static final String TAG = LogUtil.addTagPrefix("Core");

    /**
     * Created lazily by getInstance; all flags and listeners below live on this one object.
     */
    private static SdkManager instance;

    /**
     * True from the start of init() until init fails, completes, destroy() runs, or the timeout
     * task clears it; while true, further init() calls return at once.
     */
    private volatile boolean initializing = false;
    /**
     * A zero-length array used only as a monitor, so only the check-and-set of initializing is
     * serialized, not the whole init chain.
     */
    private static final byte[] initLock = new byte[0];
    /**
     * Set only by onInitComplete or by restoring the main activity's saved state; isInitialized()
     * returns it and gates login, pay, user centre, reward checks and the floating window.
     */
    private volatile boolean initSuccess;

    /**
     * Guards login() the same way initializing guards init(); every login callback path clears it,
     * and so does a 3 * 1000 timeout task.
     */
    private volatile boolean loggingIn = false;
    private static final byte[] loginLock = new byte[0];

    /**
     * Guards pay(); each pay callback clears it, and so does a 5 * 1000 timeout task.
     */
    private volatile boolean paying = false;
    private static final byte[] payLock = new byte[0];

    /**
     * Each listener field keeps only the most recent caller's listener, so a later call replaces
     * the earlier one before its result arrives.
     */
    private MyInitListener initListener;
    private MyLoginListener loginListener;
    private MyPayListener payListener;
    private MyExitListener exitListener;
    /**
     * Bind and verify reward results go to separate fields, so both checks can run and report on
     * their own.
     */
    private MyRewardListener bindRewardListener;
    private MyRewardListener verifyRewardListener;

    private SdkManager() {
        LogUtil.warn(TAG, "new Instance");
    }

    /**
     * Double-checked creation: the unsynchronized test skips the lock once the instance exists,
     * and the second test inside the lock stops two racing threads from both constructing one.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * SDK 初始化
     *
     * @param ctx        Context
     * @param appId      AppId
     * @param signKey    SignKey
     * @param packetId   包 ID
     * @param debugMode  调试模式
     * @param superAppId 联运 AppId
     * @param enableFCM  防沉迷
     * @param listener   初始化回调
     */
    public void init(final Context ctx, String appId, String signKey, String packetId, int debugMode, String superAppId, boolean enableFCM, MyInitListener listener) {
        // Init entry point: claims the init flag, stores the listener, writes the configuration to
        // GlobalData, then continues asynchronously through permissions and device id into
        // initSdk; the listener is called only from onInitComplete.
        LogUtil.debug(TAG, "init() called with: ctx = [" + ctx + "], appId = [" + appId + "], signKey = [***], packetId = [" + packetId + "], debugMode = [" + debugMode + "], superAppId = [" + superAppId + "], enableFCM = [" + enableFCM + "], listener = [" + listener + "]");
        // Only the test-and-set sits inside the lock, so two threads calling init together cannot
        // both get past this point.
        synchronized (initLock) {
            if (initializing) {
                LogUtil.warn(TAG, "init: 正在初始化,请勿重复");
                return;
            }
            initializing = true;
        }
        // Timeout guard: once the delay has passed, a still-set flag is cleared so a later init()
        // is accepted again; after a successful init the flag is already false and nothing
        // changes.
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (initializing) {
                    // 调用超时且处在初始化中, 处理为不初始化状态, 如果已经初始化成功, 则不会有禁用操作.
                    initializing = false;
                }
            }
        }, 10 * 1000, true);
        initListener = listener;
        // Removes any floating window left from an earlier session before the configuration is
        // rewritten.
        FloatManager.getInstance().destroy();
        // Must run before the async steps, because the later requests and checks read appId,
        // signKey and packet id from the GlobalData written here.
        initData(ctx, appId, signKey, packetId, debugMode, superAppId, enableFCM);
        if (AppHelper.isRequestInitPermission(ctx)) {
            // The permission callback ignores the results, so the chain goes on to fetchDeviceId
            // whether the permissions were granted or denied.
            StoragePermissionHelper.requestBasicPermissions(ctx, new SimpleCallback<List<PermissionResult>>() {
                @Override
                public void callback(List<PermissionResult> results) {
                    fetchDeviceId(ctx);
                }
            });
        } else {
            fetchDeviceId(ctx);
        }
    }

    private void fetchDeviceId(final Context ctx) {
        // Registered here so onActivitySaveInstanceState and onActivityCreated can save and
        // restore initSuccess for the main activity.
        AppHelper.getApp().registerActivityLifecycleCallbacks(this);
        new DeviceIdHelper().getDeviceId(ctx, new SimpleCallback<DeviceIdInfo>() {
            @Override
            public void callback(DeviceIdInfo info) {
                LogUtil.debug(TAG, "DeviceId: " + info);
                // The OAID is saved only when the lookup returned a non-empty value; a null info
                // still lets init go on.
                if (info != null && !TextUtils.isEmpty(info.getOaid())) {
                    AppHelper.saveOaid(ctx, info.getOaid());
                }
                // activate passes a null callback, so initSdk starts right away without waiting
                // for the activation result.
                activate(ctx);
                initSdk(ctx);
            }
        });
    }

    private void activate(Context ctx) {
        LogUtil.debug(TAG, "activate() called with: ctx = [" + ctx + "]");
        InitManager.initSdk(ctx, null);
    }

    /**
     * Mirrors the show branch in initSdk: an Activity context used the in-window loading view, any
     * other context used the separate loading activity.
     */
    private void hideInitLoading(Context ctx) {
        if (AppHelper.isShowInitLoading(ctx)) {
            if (ctx instanceof Activity) {
                LoadingManager.getInstance().hide();
            } else {
                LoadingManager.getInstance().dismissLoadingActivity(ctx);
            }
        }
    }

    /**
     * Shows loading, reports the start of init and requests the server init data; success moves on
     * to postInit, and failure offers exit or retry in a dialog.
     */
    private void initSdk(final Context ctx) {
        LogUtil.debug(TAG, "initSDK() called with: ctx = [" + ctx + "]");
        if (AppHelper.isShowInitLoading(ctx)) {
            if (ctx instanceof Activity) {
                LoadingManager.getInstance().show((Activity) ctx);
            } else {
                LoadingManager.getInstance().openLoadingActivity(ctx);
            }
        }
        ReportManager.reportInitStart(ctx);
        InitManager.requestInitData(ctx, new ApiCallback<InitData>() {
            @Override
            public void onSuccess(InitData data) {
                hideInitLoading(ctx);
                postInit(ctx);
            }

            @Override
            public void onError(int code, String message) {
                // Clearing the flag on failure lets the game call init() again, besides the retry
                // button below.
                initializing = false;
                hideInitLoading(ctx);
                DialogManager.getInstance().showDialog(ctx, null,
                        ResUtil.getString(ctx, "my_init_fail_tip"),
                        ResUtil.getString(ctx, "my_exit_game"),
                        new DialogManager.DialogActionListener() {
                            @Override
                            public void onDialogClick(Activity activity) {
                                // The dialog activity is finished first, then forceExit tears down
                                // the float window and kills the process.
                                activity.finish();
                                forceExit(ctx);
                            }
                        },
                        ResUtil.getString(ctx, "my_init_retry"),
                        new DialogManager.DialogActionListener() {
                            @Override
                            public void onDialogClick(Activity activity) {
                                activity.finish();
                                // Retry re-enters initSdk directly, repeating only the init-data
                                // request and not permissions, device id or activation.
                                initSdk(ctx);
                            }
                        });
            }
        });
    }

    /**
     * Only checkUpdate continues toward completion; the pay-type query and the log upload are
     * started and not waited for.
     */
    private void postInit(final Context ctx) {
        loadPayTypes(ctx);
        uploadLogs(ctx);
        checkUpdate(ctx);
    }

    private void loadPayTypes(final Context ctx) {
        LogUtil.debug(TAG, "getPayTypeList() called with: ctx = [" + ctx + "]");
        PayManager.queryPayList(ctx, null);
    }

    private void uploadLogs(Context ctx) {
        LogUtil.debug(TAG, "uploadLogs() called with: ctx = [" + ctx + "]");
        InitData initData = DataManager.getInstance().getInitData(ctx);
        // Any non-zero report flag from the init data turns on the error-log upload; 0 skips it.
        if (initData.getReportFlag() != 0) {
            ReportManager.uploadErrorLogs(ctx);
        }
    }

    private void checkUpdate(final Context ctx) {
        LogUtil.debug(TAG, "checkUpdate() called with: ctx = [" + ctx + "]");
        InitData initData = DataManager.getInstance().getInitData(ctx);
        final int type = initData.getUpdateFlag();
        final String url = initData.getUpdateUrl();
        // Example: update flag 0, or an empty URL, skips straight to the init notice. Flag 1 with
        // a URL downloads the APK and marks the update as forced; flag 2 downloads it as optional.
        // On the download path this method does not call checkInitNotice itself.
        if (type == 0 || TextUtils.isEmpty(url)) {
            // 不更新
            checkInitNotice(ctx);
        } else {
            FileDownloader.download(url, new File(DataPaths.DefaultPaths.updateApkPath), new FileDownloader.DownloadListener() {
                @Override
                public void onFinished(boolean completed, File file, long totalSize) {
                    // A null file becomes an empty path, and completed tells UpdateActivity
                    // whether the download finished; type == 1 is passed as the forced flag.
                    UpdateActivity.start(ctx, totalSize, file == null ? "" : file.getAbsolutePath(), completed, url, type == 1);
                }
            });

        }
    }

    /**
     * Public so the init chain can resume here from outside this class; the notice callback is the
     * only route to onInitComplete.
     */
    public void checkInitNotice(final Context ctx) {
        LogUtil.debug(TAG, "checkInitNotice() called with: ctx = [" + ctx + "]");
        NoticeController.getInstance().showInitNotice(ctx, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                onInitComplete(ctx);
            }
        });
    }

    /**
     * Ends init: clears the busy flag, marks success in memory and in DataManager, reports the
     * end, closes any loading activity, and calls the game's onSuccess on the UI thread.
     */
    private void onInitComplete(final Context ctx) {
        initializing = false;
        initSuccess = true;
        DataManager.getInstance().setInitDone(ctx, true);
        ReportManager.reportInitEnd(ctx, 1);
        // Called whatever the context type; in initSdk the loading activity was opened only for
        // non-Activity contexts.
        LoadingManager.getInstance().dismissLoadingActivity(ctx);
        if (initListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initListener.onSuccess();
                }
            });
        }
    }

    /**
     * SDK 登录接口
     *
     * @param ctx      Context
     * @param listener 登录回调
     */
    public void login(final Context ctx, MyLoginListener listener) {
        // Login entry point: needs a finished init, refuses repeats while a login is running,
        // stores the listener, and picks an automatic or manual login path in doLogin.
        LogUtil.debug(TAG, "login() called with: ctx = [" + ctx + "], listener = [" + listener + "]");
        // The main activity name is saved before the init check, so it is recorded even when the
        // login is refused.
        if (ctx instanceof Activity) {
            LogUtil.debug(TAG, "login saveMainActivity: " + ctx);
            AppHelper.saveMainActivityName((Activity) ctx);
        }
        if (!isInitialized()) {
            ToastUtil.show(ctx, ResUtil.getString(ctx, "my_error_not_init"));
            return;
        }
        synchronized (loginLock) {
            if (loggingIn) {
                LogUtil.warn(TAG, "login: 正在登录, 请勿重复...");
                return;
            }
            loggingIn = true;
        }
        // If no login callback arrives in time, the flag is cleared so the game can call login()
        // again.
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (loggingIn) {
                    loggingIn = false;
                }
            }
        }, 3 * 1000, true);
        loginListener = listener;
        // Resets the auto-login drop flag so this call may auto-login again.
        AccountLogin.setDropAutoLogin(false);
        doLogin(ctx);
    }

    /**
     * Picks a login screen from local data in this order: test mode or a required login opens the
     * manual screen, then the last login type in SPUtil, then the first stored account, and
     * finally registration.
     */
    private void doLogin(Context ctx) {
        LogUtil.debug(TAG, "doLogin() called with: ctx = [" + ctx + "]");
        ReportManager.reportLoginStart(ctx);
        if (AppHelper.isTestModeEnabled()) {
            LoginActivity.start(ctx);
            return;
        }
        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        boolean forceLogin = globalData.isLoginRequired();
        // A server or global login requirement overrides every stored credential and always shows
        // the manual login screen.
        if (forceLogin) {
            LoginActivity.start(ctx);
            return;
        }

        // 依据用户上次登录类型登录
        int lastLoginMethod = SPUtil.getInstance(ctx).getInt("user_login_type", 0);
        // Type 3 means tourist; without stored tourist data the method falls back to type 0 and
        // tries the saved username and password.
        if (lastLoginMethod == 3) {
            // 自动使用本地游客数据登录
            TouristInfo touristInfo = TouristInfo.getLocalTouristInfo(ctx);
            if (touristInfo != null) {
                AutoLoginActivity.start(ctx, touristInfo.getUsername(), touristInfo.getPassword(), AutoLoginActivity.LOGIN_TYPE_TOURIST);
                return;
            } else {
                // 没有本地游客数据
                lastLoginMethod = 0;
            }
        }
        LogUtil.debugFormat(TAG, "doLogin: lastLoginMethod = %d", lastLoginMethod);
        String username, password;
        // Example: type 0 reads "username" and "password"; type 1 reads "sms_login_phone" and
        // "sms_login_token" and auto-logs in as phone; any other non-zero type reads the same SMS
        // keys but the switch below logs in as an account.
        if (lastLoginMethod == 0) {
            username = SPUtil.getInstance(ctx).getString("username", "");
            password = SPUtil.getInstance(ctx).getString("password", "");
        } else {
            username = SPUtil.getInstance(ctx).getString("sms_login_phone", "");
            password = SPUtil.getInstance(ctx).getString("sms_login_token", "");
        }
        // Both values must be non-empty; if either is missing, the account database is used
        // instead of the saved preferences.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            switch (lastLoginMethod) {
                case 1:
                case 2:
                    AutoLoginActivity.start(ctx, username, password, AutoLoginActivity.LOGIN_TYPE_PHONE);
                    break;
                default:
                    AutoLoginActivity.start(ctx, username, password, AutoLoginActivity.LOGIN_TYPE_ACCOUNT);
                    break;
            }
        } else {
            // 使用数据库中第一条账号数据登录
            AccountDatabase database = new AccountDatabase(ctx);
            List<AccountInfo> accounts = database.getAccounts();
            // No stored accounts, null or empty, means the user is sent to registration rather
            // than to the login screen.
            if (accounts == null || accounts.isEmpty()) {
                // 没有账号信息, 跳转至注册页
                RegisterActivity.start(ctx);
            } else {
                AccountInfo accountInfo = accounts.get(0);
                int lastType = accountInfo.getType();
                LogUtil.debugFormat(TAG, "doLogin: lastType = %d", lastType);
                // Example: a type-1 account auto-logs in as an account with its password; any
                // other type logs in as phone with its token. An entry missing either value opens
                // the manual login screen.
                if (lastType == 1) {
                    username = accountInfo.getUsername();
                    password = accountInfo.getPassword();
                } else {
                    username = accountInfo.getUsername();
                    password = accountInfo.getToken();
                }
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    LoginActivity.start(ctx);
                } else {
                    AutoLoginActivity.start(ctx, username, password, lastType != 1 ? AutoLoginActivity.LOGIN_TYPE_PHONE : AutoLoginActivity.LOGIN_TYPE_ACCOUNT);
                }
            }
        }
    }

    /**
     * Called when a login succeeds: starts the unread-message query, reports success, checks
     * account binding, and then continues through the login notice and message checks to
     * callbackLoginSuccess.
     */
    public void onLoginSuccess(Context ctx, boolean isQuickRegister, int accountState) {
        LogUtil.debug(TAG, "onLoginSuccess() called with: ctx = [" + ctx + "], isQuickRegister = [" + isQuickRegister + "], accountState = [" + accountState + "]");
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // Tourists who are not authenticated skip the unread-message query; every other user runs
        // it.
        if (!userData.isTourist() || userData.isAuth()) {
            checkUnreadMsg(ctx);
        }
        ReportManager.reportLoginSuccess(ctx);

        // Every later login step runs inside this callback, so the game's listener hears nothing
        // until the binding check has finished.
        AuthManager.getInstance().checkAccountBinding(ctx, accountState, isQuickRegister, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                ReportManager.reportVerifyEnd(ctx);
                checkLoginNotice(ctx, accountState);
            }
        });
    }

    private void checkUnreadMsg(Context ctx) {
        LogUtil.debug(TAG, "checkUnReadMsg() called with: ctx = [" + ctx + "]");
        MessageManager.queryNoticeType(ctx, null);
    }

    private void checkLoginNotice(final Context ctx, final int accountState) {
        LogUtil.debug(TAG, "checkLoginNotice() called with: ctx = [" + ctx + "], accountState = [" + accountState + "]");
        // accountState 1 or 2 is shown as a new account (see isNewAccount).
        NoticeController.getInstance().showLoginNotice(ctx, isNewAccount(accountState), new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                checkMessages(ctx, accountState);
            }
        });
    }

    /**
     * Example: accountState 1 or 2 returns true; 0, 3 or any other value returns false.
     */
    private boolean isNewAccount(int accountState) {
        switch (accountState) {
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    private void checkMessages(final Context ctx, final int accountState) {
        LogUtil.debug(TAG, "checkMsg() called with: ctx = [" + ctx + "], accountState = [" + accountState + "]");
        // In async mode the message check runs on TaskExecutor and the game is told of success at
        // once; in sync mode success is reported only after the check finishes.
        if (AppHelper.isCheckMsgAsync(ctx)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    checkMessagesInner(ctx, accountState, true);
                }
            });
            callbackLoginSuccess(ctx, accountState);
        } else {
            checkMessagesInner(ctx, accountState, false);
        }
    }

    private void checkMessagesInner(final Context ctx, final int accountState, final boolean async) {
        LogUtil.debug(TAG, "checkMsgInner() called with: ctx = [" + ctx + "], accountState = [" + accountState + "], async = [" + async + "]");
        UserData userData = DataManager.getInstance().getUserData(ctx);
        // Unauthenticated tourists get no message check; in sync mode they still get the success
        // callback here, so the login always ends.
        if (userData.isTourist() && !userData.isAuth()) {
            if (!async) {
                callbackLoginSuccess(ctx, accountState);
            }
            return;
        }
        ReportManager.reportCheckMsgStart(ctx);
        MessageManager.getInstance().checkAndShowNotice(ctx, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                ReportManager.reportCheckMsgEnd(ctx);
                // The async flag stops a second success callback, because checkMessages already
                // sent one in async mode.
                if (!async) {
                    callbackLoginSuccess(ctx, accountState);
                }
            }
        });
    }

    /**
     * Last step of a successful login: clears loggingIn, builds the game-facing user info from the
     * current UserData, closes any loading activity, and calls onSuccess on the UI thread.
     */
    private void callbackLoginSuccess(Context ctx, int accountState) {
        LogUtil.debug(TAG, "callbackLoginSuccess() called with: ctx = [" + ctx + "], accountState = [" + accountState + "]");
        loggingIn = false;
        UserData userData = DataManager.getInstance().getUserData(ctx);

        final MyUserInfo userInfo = new MyUserInfo(userData.getOpenId(),
                userData.getUsername(), userData.getToken(),
                accountState, userData.isAuth(), userData.getBirthday(), userData.isTourist());
        ReportManager.reportLoginEnd(ctx);
        LoadingManager.getInstance().dismissLoadingActivity(ctx);
        if (loginListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onSuccess(userInfo);
                }
            });
        }
    }

    /**
     * Called when the user abandons the login flow; clears the login flag so login() can be called
     * again.
     */
    public void callbackLoginCancel() {
        LogUtil.debug(TAG, "callbackLoginCancel() called");
        loggingIn = false;
        ReportManager.reportLoginCanceled(AppHelper.getContext());
        if (loginListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onCancel();
                }
            });
        }
    }

    /**
     * With a listener, the game is told to log out. Without one, a dialog with a single exit
     * button is shown, and pressing it finishes the dialog and kills the process.
     */
    public void callbackLogout() {
        LogUtil.debug(TAG, "callbackLogout() called");
        loggingIn = false;
        FloatManager.getInstance().destroy();
        if (loginListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginListener.onLogout();
                }
            });
        } else {
            String dialogTip = ResUtil.getString(AppHelper.getContext(), "my_switch_account_fail");
            String rightText = ResUtil.getString(AppHelper.getContext(), "my_exit_game");
            DialogManager.getInstance().showDialog(AppHelper.getContext(), null,
                    dialogTip, null, null,
                    rightText, new DialogManager.DialogActionListener() {
                        @Override
                        public void onDialogClick(Activity activity) {
                            activity.finish();
                            forceExit(AppHelper.getContext());
                        }
                    });
        }
    }

    /**
     * SDK 切换账号接口
     *
     * @param ctx Context
     */
    public void switchAccount(final Context ctx) {
        // With no logged-in user there is nothing to verify, so logout is reported at once.
        if (!DataManager.getInstance().isLogin(ctx)) {
            callbackLogout();
            return;
        }
        // Runs on the UI thread because it shows a loading view; the loading UI follows the same
        // Activity or non-Activity split as init.
        AppHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ctx instanceof Activity) {
                    LoadingManager.getInstance().show((Activity) ctx);
                } else {
                    LoadingManager.getInstance().openLoadingActivity(ctx);
                }
                AccountLogin.verifyIfNeeded(ctx, new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        if (ctx instanceof Activity) {
                            LoadingManager.getInstance().hide();
                        } else {
                            LoadingManager.getInstance().dismissLoadingActivity(ctx);
                        }
                        // Only a successful verification leads to logout; on error the message is
                        // shown as a toast and the user stays logged in.
                        callbackLogout();
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (ctx instanceof Activity) {
                            LoadingManager.getInstance().hide();
                        } else {
                            LoadingManager.getInstance().dismissLoadingActivity(ctx);
                        }
                        ToastUtil.show(ctx, message);
                    }
                });
            }
        });
    }

    /**
     * 上传游戏相关数据
     *
     * @param ctx       Context
     * @param dataType  上传数据的类型
     * @param serverID  服务器 ID
     * @param roleName  角色昵称
     * @param roleLevel 角色等级
     * @param extra     其他数据
     */
    public void collectData(final Context ctx, int dataType,
                            String serverID, String roleName, String roleLevel, String extra) {
        LogUtil.debug(TAG, "collectData() called with: ctx = [" + ctx + "], dataType = [" + dataType + "], serverID = [" + serverID + "], roleName = [" + roleName + "], roleLevel = [" + roleLevel + "], extra = [" + extra + "]");
        // Before init completes the data is dropped silently, with no toast and no callback.
        if (!isInitialized()) return;
        AccountSubmitInfo submitInfo = new AccountSubmitInfo();
        submitInfo.setType(dataType);
        submitInfo.setServerId(serverID);
        submitInfo.setRoleName(roleName);
        submitInfo.setRoleLevel(roleLevel);
        submitInfo.setExtra(extra);
        // The submit callback is null, so the caller never learns whether the upload succeeded.
        AccountLogin.submitAccountInfo(ctx, submitInfo, null);
    }

    /**
     * 进入用户中心
     *
     * @param ctx Context
     */
    public void go2UserCenter(Context ctx) {
        // Checks init first and then login, showing a toast for the first check that fails; the
        // user centre opens only when both pass.
        LogUtil.debug(TAG, "go2UserCenter() called with: ctx = [" + ctx + "]");
        if (!isInitialized()) {
            ToastUtil.show(ctx, ResUtil.getString(ctx, "my_error_not_init"));
        } else if (!DataManager.getInstance().isLogin(ctx)) {
            ToastUtil.show(ctx, ResUtil.getString(ctx, "my_error_not_login"));
        } else {
            UserCenterActivity.launch(ctx);
        }
    }

    /**
     * Only reads the initSuccess flag; it does not check initializing.
     */
    private boolean isInitialized() {
        return initSuccess;
    }

    /**
     * 发起支付
     *
     * @param ctx      Context
     * @param serverId 服务器 ID
     * @param order    游戏订单
     * @param price    支付金额
     * @param desc     详情描述
     * @param listener 支付回调
     */
    public void pay(final Context ctx, final String serverId, final String order, final int price, final String desc, final MyPayListener listener) {
        // Payment entry point: fails fast through the listener if init or login is missing or
        // another payment is running, otherwise claims the pay flag and opens the pay centre after
        // the auth check.
        LogUtil.debug(TAG, "pay() called with: ctx = [" + ctx + "], serverId = [" + serverId + "], order = [" + order + "], price = [" + price + "], desc = [" + desc + "], listener = [" + listener + "]");
        // As in login(), the main activity name is saved even if the payment is refused later.
        if (ctx instanceof Activity) {
            LogUtil.debug(TAG, "pay saveMainActivity: " + ctx);
            AppHelper.saveMainActivityName((Activity) ctx);
        }
        if (!isInitialized()) {
            ToastUtil.show(ctx, ResUtil.getString(ctx, "my_error_not_init"));
            if (listener != null) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
            return;
        }
        if (!DataManager.getInstance().isLogin(ctx)) {
            ToastUtil.show(ctx, ResUtil.getString(ctx, "my_error_not_login"));
            if (listener != null) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
            return;
        }
        // A repeated pay() during a running payment gets onFail on its own listener, and the
        // stored payListener of the first payment is left unchanged.
        synchronized (payLock) {
            if (paying) {
                LogUtil.warn(TAG, "pay: 正在支付, 请勿重复, 拦截: " + order);
                if (listener != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                return;
            }
            paying = true;
        }
        // If no pay callback arrives in time, the flag is cleared so a new payment is accepted.
        TaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (paying) {
                    paying = false;
                }
            }
        }, 5 * 1000, true);
        payListener = listener;
        // 重置本地支付数据
        SPUtil.getInstance(ctx).putBoolean("pay_no_callback", false);
        // The pay centre opens only if the auth check calls back; otherwise the listener gets no
        // result here.
        AuthManager.getInstance().checkAuthBeforeAction(ctx, 2, new SimpleCallback<Void>() {
            @Override
            public void callback(Void aVoid) {
                PayCenterActivity.start(ctx, price, serverId, order, desc);
            }
        });
    }

    /**
     * 支付成功回调, 在主线程通知监听
     */
    public void callbackPaySuccess() {
        // Called when a payment succeeds; clears the pay flag and calls the stored listener's
        // onSuccess on the UI thread.
        LogUtil.debug(TAG, "callbackPaySuccess() called: listener: " + payListener);
        paying = false;
        if (payListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payListener.onSuccess();
                }
            });
        }
    }

    /**
     * 支付取消回调, 在主线程通知监听
     */
    public void callbackPayCancel() {
        // Called when the user cancels a payment; clears the pay flag and calls the stored
        // listener's onCancel on the UI thread.
        LogUtil.debug(TAG, "callbackPayCancel() called: listener: " + payListener);
        paying = false;
        if (payListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    payListener.onCancel();
                }
            });
        }
    }

    /**
     * 支付失败回调
     */
    void callbackPayFail() {
        // Sends the failure to the stored payListener through notifyPayFail.
        LogUtil.debug(TAG, "callbackPayFail() called: listener: " + payListener);
        notifyPayFail(payListener);
    }

    /**
     * Takes the listener as a parameter, so a failure is sent to the given listener instead of the
     * stored payListener field.
     */
    private void notifyPayFail(final MyPayListener listener) {
        LogUtil.debug(TAG, "callbackPayFail() called: listener: " + listener);
        paying = false;
        if (listener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail();
                }
            });
        }
    }

    /**
     * The listener is stored before the checks, so an early return still reaches it through
     * callbackExitByCp.
     */
    public void exit(Context ctx, MyExitListener listener) {
        LogUtil.debug(TAG, "exit() called with: ctx = [" + ctx + "], listener = [" + listener + "]");
        exitListener = listener;
        if (!isInitialized()) {
            callbackExitByCp();
            return;
        }
        // 根据初始化信息, 决定是否交由 SDK 处理退出事件
        InitData initData = DataManager.getInstance().getInitData(ctx);
        // Example: ads flag 1 opens the SDK exit screen; 0 or any other value leaves the exit to
        // the game through exitByCp.
        boolean forceGame = initData.getAdsFlag() != 1;
        if (forceGame) {
            callbackExitByCp();
            return;
        }
        ExitActivity.start(ctx);
    }

    /**
     * Tells the game to handle the exit itself, on the UI thread.
     */
    private void callbackExitByCp() {
        LogUtil.debug(TAG, "callbackExitByCP() called");
        if (exitListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitListener.exitByCp();
                }
            });
        }
    }

    /**
     * Public because ExitActivity or other SDK code reports the SDK-handled exit through it; does
     * nothing without a listener.
     */
    public void callbackExitBySdk() {
        LogUtil.debug(TAG, "callbackExitBySDK() called");
        if (exitListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitListener.exitBySDK();
                }
            });
        }
    }

    /**
     * 用户防沉迷认证接口
     *
     * @param ctx      Context
     * @param callback 认证信息
     */
    public void verify(Context ctx, final SimpleCallback<MyVerifyInfo> callback) {
        // Does not check init or login here; the verify info from AuthManager is passed to the
        // caller on the UI thread, and a null callback is allowed.
        LogUtil.debug(TAG, "verify() called with: ctx = [" + ctx + "], callback = [" + callback + "]");
        AuthManager.getInstance().requestVerifyInfo(ctx, new SimpleCallback<MyVerifyInfo>() {
            @Override
            public void callback(final MyVerifyInfo info) {
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(info);
                        }
                    });
                }
            }
        });
    }

    /**
     * 检测绑定奖励
     *
     * @param activity   Activity
     * @param superAppId 联运 AppId
     * @param roleId     游戏角色 ID
     * @param serverId   服务器 ID
     * @param listener   奖励回调
     */
    public void checkBindReward(Activity activity, String superAppId, String roleId, String serverId, MyRewardListener listener) {
        LogUtil.debug(TAG, "checkBindReward() called with: activity = [" + activity + "], superAppId = [" + superAppId + "], roleId = [" + roleId + "], serverId = [" + serverId + "], listener = [" + listener + "]");
        // Stored before the checks, so not-initialized and not-logged-in failures reach the
        // listener too.
        bindRewardListener = listener;
        if (!isInitialized()) {
            callbackBindRewardFail(ResUtil.getString(activity, "my_error_not_init"));
        } else if (!DataManager.getInstance().isLogin(activity)) {
            callbackBindRewardFail(ResUtil.getString(activity, "my_error_not_login"));
        } else {
            // The result comes back later through callbackBindRewardComplete or
            // callbackBindRewardFail.
            RewardManager.getInstance().bindReward(activity, superAppId, roleId, serverId);
        }
    }

    /**
     * 检测实名奖励
     *
     * @param activity   Activity
     * @param superAppId 联运 AppId
     * @param roleId     游戏角色 ID
     * @param serverId   服务器 ID
     * @param listener   奖励回调
     */
    public void checkVerifyReward(Activity activity, String superAppId, String roleId, String serverId, MyRewardListener listener) {
        LogUtil.debug(TAG, "checkVerifyReward() called with: activity = [" + activity + "], superAppId = [" + superAppId + "], roleId = [" + roleId + "], serverId = [" + serverId + "], listener = [" + listener + "]");
        // Stored before the checks, so not-initialized and not-logged-in failures reach the
        // listener too.
        verifyRewardListener = listener;
        if (!isInitialized()) {
            callbackVerifyRewardFail(ResUtil.getString(activity, "my_error_not_init"));
        } else if (!DataManager.getInstance().isLogin(activity)) {
            callbackVerifyRewardFail(ResUtil.getString(activity, "my_error_not_login"));
        } else {
            // The result comes back later through callbackVerifyRewardComplete or
            // callbackVerifyRewardFail.
            RewardManager.getInstance().verifyReward(activity, superAppId, roleId, serverId);
        }
    }

    /**
     * Package-level so reward code in this package can report a completed bind reward; does
     * nothing without a listener.
     */
    void callbackBindRewardComplete() {
        LogUtil.debug(TAG, "callbackBindRewardComplete: ");
        if (bindRewardListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindRewardListener.onCompleted();
                }
            });
        }
    }

    /**
     * Also used by checkBindReward for its init and login failures.
     */
    void callbackBindRewardFail(final String errorMessage) {
        LogUtil.warn(TAG, "callbackBindRewardFail: msg: " + errorMessage);
        if (bindRewardListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindRewardListener.onFail(errorMessage);
                }
            });
        }
    }

    /**
     * Package-level so reward code in this package can report a completed verify reward; does
     * nothing without a listener.
     */
    void callbackVerifyRewardComplete() {
        LogUtil.debug(TAG, "callbackVerifyRewardComplete: ");
        if (verifyRewardListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verifyRewardListener.onCompleted();
                }
            });
        }
    }

    /**
     * Also used by checkVerifyReward for its init and login failures.
     */
    void callbackVerifyRewardFail(final String errorMessage) {
        LogUtil.warn(TAG, "callbackVerifyRewardFail: msg: " + errorMessage);
        if (verifyRewardListener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    verifyRewardListener.onFail(errorMessage);
                }
            });
        }
    }

    /**
     * Reads from AppHelper, which fetchDeviceId fills only when the device-id lookup returned a
     * non-empty OAID.
     */
    public String getOAID(Context ctx) {
        return AppHelper.getOAID(ctx);
    }

    /**
     * Clears the init and pay flags and the float window only; initSuccess, loggingIn and the
     * listeners are kept, so isInitialized() stays true afterwards.
     */
    public void destroy(Context ctx) {
        LogUtil.debug(TAG, "destroy() called with: ctx = [" + ctx + "]");
        FloatManager.getInstance().destroy();
        initializing = false;
        paying = false;
    }

    public void reportErrorLogs(final Context ctx, final String logs) {
        LogUtil.debug(TAG, "reportErrorLogs() called with: ctx = [" + ctx + "], logs = [" + logs + "]");
        ReportManager.uploadError(ctx, 0, logs, null);
    }

    /**
     * Marks the float as clicked in GlobalData and recomputes its status; ignored unless init
     * succeeded and a user is logged in.
     */
    public void onFloatClick(final Context ctx) {
        LogUtil.debug(TAG, "onFloatClick() called with: ctx = [" + ctx + "]");
        if (!isFloatAvailable(ctx)) {
            LogUtil.warn(TAG, "onFloatClick: unavailable");
            return;
        }
        ReportManager.init(ctx);
        DataManager.getInstance().getGlobalData(ctx).setFloatClicked(true);
        FloatStatus status = FloatResManager.getFloatWindowStatus(ctx);
        FloatManager.getInstance().updateStatus(status);
    }

    /**
     * Calls run() on the Thread directly, so the mark update and the status push finish on the
     * calling thread before this method returns.
     */
    public void updateFloatItem(final Context ctx, final int itemId) {
        LogUtil.debug(TAG, "updateFloatItem() called with: ctx = [" + ctx + "], itemId = [" + itemId + "]");
        new Thread(new Runnable() {
            @Override
            public void run() {
                FloatStatus status = FloatResManager.updateItemMark(ctx, itemId);
                FloatManager.getInstance().updateStatus(status);
            }
        }).run();
    }

    /**
     * Only resets the item marks in FloatResManager; the window is not redrawn here.
     */
    public void refreshFloat() {
        FloatResManager.resetMarks();
    }

    /**
     * Maps float item ids to screens: 0 account, 1 messages, 2 gifts, 3 vouchers, 5 help. Id 4 and
     * any other id do nothing.
     */
    public void onFloatItemClick(Context ctx, int itemId) {
        LogUtil.debug(TAG, "onFloatItemClick() called with: ctx = [" + ctx + "], itemId = [" + itemId + "]");
        if (ctx == null) {
            return;
        }
        if (!isFloatAvailable(ctx)) {
            LogUtil.warn(TAG, "onFloatItemClick: unavailable");
            return;
        }
        switch (itemId) {
            case 0:
                ReportManager.reportEvent6(ctx, true);
                UserCenterActivity.launchToTab(ctx, UserCenterActivity.ENTRANCE_ACCOUNT);
                break;
            case 1:
                ReportManager.reportEvent1(ctx, true);
                UserCenterActivity.launchToTab(ctx, UserCenterActivity.ENTRANCE_MESSAGE);
                break;
            case 2:
                ReportManager.reportEvent2(ctx, true);
                UserCenterActivity.launchToTab(ctx, UserCenterActivity.ENTRANCE_GIFT);
                break;
            case 3:
                ReportManager.reportEvent3(ctx, true);
                QueryVoucherActivity.start(ctx);
                break;
            case 5:
                ReportManager.reportEvent5(ctx, true);
                HelpActivity.start(ctx);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the float with fresh status when it is available, hides it when no status can be
     * built, and destroys it when init or login is missing.
     */
    private void refreshFloatWindow(Activity activity) {
        if (isFloatAvailable(activity)) {
            FloatStatus status = FloatResManager.getFloatWindowStatus(activity);
            if (status != null) {
                FloatManager.getInstance().show(activity, status);
            } else {
                FloatManager.getInstance().hide();
            }
        } else {
            FloatManager.getInstance().destroy();
        }
    }

    private void hideFloat() {
        FloatManager.getInstance().hide();
    }

    /**
     * The float needs both a finished init and a logged-in user; the values are read again only
     * for the log line.
     */
    private boolean isFloatAvailable(Context ctx) {
        boolean available = isInitialized() && DataManager.getInstance().isLogin(ctx);
        LogUtil.debugFormat(TAG, "isFloatAvailable ctx: %s, available: %b, isInitSuccess: %b, isLogin: %b",
                ctx, available, isInitialized(), DataManager.getInstance().isLogin(ctx));
        return available;
    }

    /**
     * Writes the configuration passed to init() into GlobalData and saves it, resetting the
     * pending and auto-login-drop state for the new session.
     */
    private void initData(Context ctx, String appId, String signKey, String packetId, int debugMode, String superAppId, boolean enableFCM) {
        LogUtil.debug(TAG, "initData() called with: ctx = [" + ctx + "], appId = [" + appId + "], signKey = [***], packetId = [" + packetId + "], debugMode = [" + debugMode + "], superAppId = [" + superAppId + "], enableFCM = [" + enableFCM + "]");
        DataManager.getInstance().saveFlag(ctx, false);
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        data.setSdkInfo(buildSdkInfo(ctx));
        data.setAppId(appId);
        data.setSignKey(signKey);
        String pkId = AppHelper.readPkIdFile(ctx);
        // A packet id read from the app's file takes priority: a non-empty file value wins, and
        // the packetId argument is used only when the file value is empty.
        data.setPacketId(!TextUtils.isEmpty(pkId) ? pkId : packetId);
        // Example: debugMode 0 sets release mode true; 1 or any other value sets it false.
        data.setReleaseMode(debugMode == 0);
        data.setSuperAppId(superAppId);
        data.setEnableFCM(enableFCM);
        data.setScreenOrientation(AppHelper.getScreenOrientation(ctx));
        data.setPending(false);
        DataManager.getInstance().saveGlobalData(ctx);

        AccountLogin.setDropAutoLogin(false);
    }

    /**
     * Collects the host app's version and name, the SDK and plugin version constants, and a fixed
     * sub-version code into one SdkInfo for GlobalData.
     */
    private SdkInfo buildSdkInfo(Context ctx) {
        SdkInfo info = new SdkInfo();
        info.setAppVersionCode(DeviceInfo.getVersionCode(ctx));
        info.setAppVersionName(DeviceInfo.getVersionName(ctx));
        info.setHostVersionCode(VersionInfo.SDK_VC);
        info.setHostVersionName(VersionInfo.SDK_VN);
        info.setHostSubVersionCode(261);
        info.setPluginVersionCode(VersionInfo.PLUGIN_VC);
        info.setHostPackageName(ctx.getPackageName());
        info.setHostApplicationName(AppUtil.getAppName(ctx));
        return info;
    }

    /**
     * Runs destroy first so the float window and flags are cleared, then kills the process.
     */
    public void forceExit(Context ctx) {
        LogUtil.debug(TAG, "forceExit() called with: ctx = [" + ctx + "]");
        destroy(ctx);
        AppUtil.killProcess(ctx);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Restores the init result only for the main activity, and only when the saved bundle has
        // the key that onActivitySaveInstanceState writes.
        if (AppHelper.isMainActivity(activity) && savedInstanceState != null) {
            if (savedInstanceState.containsKey("MY_IS_INIT_SUCCESS")) {
                initSuccess = savedInstanceState.getBoolean("MY_IS_INIT_SUCCESS");
                boolean isFloatHidden = savedInstanceState.getBoolean("MY_IS_FLOAT_HIDDEN");
                FloatManager.getInstance().setHidden(isFloatHidden);
                LogUtil.debugFormat(TAG, "restore state: isInitSuccess = %b, isFloatHidden = %b, activity: %s", initSuccess, isFloatHidden, activity);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    /**
     * Not a lifecycle callback; the host must call it from its own resume so the float window is
     * refreshed.
     */
    public void onResume(Activity activity) {
        refreshFloatWindow(activity);
    }

    /**
     * Not a lifecycle callback; the host must call it from its own pause so the float is hidden.
     */
    public void onPause(Activity activity) {
        hideFloat();
    }


    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // Writes the state only after a successful init and only for the main activity; the
        // float-hidden flag is saved and restored together with it.
        if (initSuccess && AppHelper.isMainActivity(activity)) {
            outState.putBoolean("MY_IS_INIT_SUCCESS", initSuccess);
            outState.putBoolean("MY_IS_FLOAT_HIDDEN", FloatManager.getInstance().isHidden());
            LogUtil.debugFormat(TAG, "save state: isInitSuccess = %b, isFloatHidden = %b, activity: %s",
                    initSuccess, FloatManager.getInstance().isHidden(), activity);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
