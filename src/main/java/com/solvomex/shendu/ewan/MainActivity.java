/*
 * Starts a game engine inside an Android activity after a chain of network and SDK steps, and
 * connects the game's script calls to a platform SDK for login, payment, data reporting, account
 * switching and exit. Startup runs getBaseInfo → fetchBaseInfo (server config) → initSdk →
 * checkVersion → getVersionData. It then either enters the game directly, or builds a list of
 * changed resource files, downloads them on a worker thread (unpacking zips) and enters the game.
 * showGame creates the Egret engine view under a loading overlay and registers named interfaces
 * for the game script, which gets its answers through callExternalInterface. verData,
 * needDownloadFiles, init and the PackageUtils statics are filled by earlier steps and read by
 * later ones, including the download thread.
 */
package com.solvomex.shendu.ewan;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperPlatform;

import com.alibaba.fastjson.JSON;
import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.FileUtils;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.AppBaseData;
import com.solvomex.shendu.ewan.vo.AppBaseInfo;
import com.solvomex.shendu.ewan.vo.AppInfo;
import com.solvomex.shendu.ewan.vo.CollectDataInfo;
import com.solvomex.shendu.ewan.vo.DownloadFileInfo;
import com.solvomex.shendu.ewan.vo.FileTransVerData;
import com.solvomex.shendu.ewan.vo.FileVerData;
import com.solvomex.shendu.ewan.vo.LoginOtherCallbackParam;
import com.solvomex.shendu.ewan.vo.LoginSuccessCallbackData;
import com.solvomex.shendu.ewan.vo.LoginSuccessCallbackParam;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;
import com.solvomex.shendu.ewan.vo.UserActionInfo;
import com.solvomex.shendu.ewan.vo.UserSysInfo;
import com.solvomex.shendu.ewan.vo.WebContentParam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

/**
 * Holds the launcher state that moves through the startup chain; callbacks from the network layer,
 * the SDK and the download thread reach this instance and switch back to the UI thread with
 * runOnUiThread before touching views.
 */
public class MainActivity extends SdBaseActivity {

    private final String TAG = "MainActivity";
    /**
     * Value of Message.what that LocalJavascriptObj sends to handler to ask for the web overlay to
     * close.
     */
    public static final int HIDE_WEB_CONTENT = 1;

    private EgretNativeAndroid nativeAndroid;
    private SuperLogin loginInfo;
    private FrameLayout mLayout;

    private NetStateChangeListener listener;
    private RotationLoadingView loading;

    private FrameLayout mWebContent;
    private WebView webView;
    private Handler handler;

    private int latestVerCode;    // 最新版本代码
    private String latestVerName; // 最新版本名
    private int localVerCode;     // 应用本地版本代码
    private String localVerName;     // 应用本地版本名

    /**
     * Bytes reported so far through addTotalDownSize, sent to the engine as "downloadedSize"; only
     * grows while init is true.
     */
    private int totalDownSize = 0; // 已下载的总大小
    /**
     * Byte count returned by the last successful startBatchDownload; a result of -1 leaves the
     * previous value in place.
     */
    private int totalSize = 0; // 需要下载的总大小

    private ProgressBar proBar;
    private LinearLayout editVersionLayout;
    private TextView proText;
    /**
     * True when the app_id_key string resource is "1"; such builds show a version input box and
     * wait for a button press before fetching config.
     */
    private boolean isInner = false;
    /**
     * Set only after nativeAndroid.initialize succeeds and cleared by restartApp; guards every
     * engine call that could run before the engine exists.
     */
    private boolean init = false; // 是否引擎初始化完成

    /**
     * Overlay added on top of the content view; it stays on top of the engine view because
     * showGame inserts the engine view below it.
     */
    FrameLayout beforeGameLayout = null; // 引擎加载前的蒙版

    /**
     * Directory under the app's private files dir ending in "/game/"; handed to the engine as its
     * preload path and used as the base of PackageUtils.preloadAbsPath.
     */
    private String preloadPath; // 预加载目录绝对路径
    private boolean isSdkInit = false; // 是否SDk初始化成功

    /**
     * Server config parsed in fetchBaseInfo; every later startup step reads its resource version,
     * URLs and is_show flag, so none of them may run before fetchBaseInfo succeeds.
     */
    private AppBaseData verData; // 客户端数据配置实体
    private ResVerFileData resVerFileData = new ResVerFileData(); // 资源文件配置
    /**
     * Files whose server version differs from the local one; filled on a network callback, then
     * drained by the download thread, which removes each file once it is saved.
     */
    private ArrayList<FileTransVerData> needDownloadFiles = new ArrayList<>(); // 需要更新的文件数组

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child 0 of the content FrameLayout; showBeforeGameView then adds the overlay as child 1,
        // which showGame relies on when it inserts the engine view at index 1.
        setContentView(R.layout.activity_before_game);

        PackageUtils.init(this);
        SuperPlatform.getInstance().onCreate(this);
        CrashHandler.getInstance().init(this.getApplication());
        CrashHandler.getInstance().setDefaultUncaughtExceptionHandler();

        initPreloadPath();
        // Must run before hideProgress and the editVersionLayout call below, because it is where
        // proBar, proText and editVersionLayout get assigned; calling them earlier would hit null
        // fields.
        showBeforeGameView();

        hideProgress();
        loading = findViewById(R.id.loading_game);
        loading.startRotationAnimation();
        editVersionLayout.setVisibility(View.INVISIBLE);
        // Starts the startup chain; on builds where isInner is true it only waits for the confirm
        // button.
        getBaseInfo();

        handler = new ContactHandler(this);
        // Hands the handler to ResManifestManager before its background download thread starts, so
        // that thread can post back to the UI.
        ResManifestManager.getInstance().setWeakRefHandler(handler);
        ResManifestManager.getInstance().startFollowSuitDownloadThread(this);

        // 注册网络变化广播
        listener = new NetStateChangeListener();
        // Unregistered in onDestroy with the same listener instance.
        NetStateChangeListener.registerReceiver(this, listener);
    }

    /**
     * 获取基础数据
     */
    private void getBaseInfo() {
        // Compares the raw string resource; any value other than exactly "1" takes the automatic
        // path.
        isInner = getString(R.string.app_id_key).equals("1");
        if (isInner) {
            // Reveals the version input that fetchBaseInfo reads when isInner is true; onCreate
            // hid it just before this call.
            editVersionLayout.setVisibility(View.VISIBLE);
            Button btnSure = findViewById(R.id.btnSure);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchBaseInfo();
                }
            });
        } else {
            fetchBaseInfo();
        }
    }

    /**
     * 初始化引擎
     */
    private void showGame() {
        // Called on the UI thread through enterGame, and again after restartApp has cleared the
        // previous engine.
        nativeAndroid = new EgretNativeAndroid(this);
        // Stops here without setting init, so lifecycle methods and engine callbacks stay inactive
        // on devices lacking OpenGL ES 2.0.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.enableGLBatch = false;
        // Also passes the local resource directory so the engine can read files downloaded by
        // downloadGameRes.
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.preloadPath = preloadPath;

        // 加载引擎开始
        UserActionLog.commitUserAction(this, UserActionType.LoadEngine);
        // The random v value makes each start request a new URL; isInner passes the raw app_id_key
        // value on to the game script.
        String gameUrlParam = PackageUtils.gameUrl + "?v=" + Math.random() + "&isInner=" + getString(R.string.app_id_key);
        if (!nativeAndroid.initialize(gameUrlParam)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        init = true;

        FrameLayout layout = findViewById(android.R.id.content);
        mLayout = nativeAndroid.getRootFrameLayout();
        // Index 1 puts the engine view above the setContentView layout but below the overlay,
        // which shifts to index 2; the overlay therefore keeps covering the game until the script
        // asks to hide it.
        layout.addView(mLayout, 1);

        // Interfaces are registered only after initialize succeeds, because each handler calls
        // back into nativeAndroid.
        setExternalInterfaces();
        // Keeps the overlay visible; the game hides it later through the "showBeforeGameView"
        // interface with message "0", or when login starts.
        showBeforeGameView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SuperPlatform.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SuperPlatform.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SuperPlatform.getInstance().onPause(this);
        // The engine exists only after showGame, so a pause before that, or after restartApp, must
        // skip it.
        if (nativeAndroid != null && init) {
            nativeAndroid.pause();
        }
        // Tells ResManifestManager the activity is in the background; onResume clears the flag.
        ResManifestManager.getInstance().setContextPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperPlatform.getInstance().onResume(this);
        if (nativeAndroid != null && init) {
            nativeAndroid.resume();
        }
        ResManifestManager.getInstance().setContextPause(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(this);
    }

    /**
     * Each interface name is a channel shared with the game script: the script calls a name and,
     * for queries, gets its answer back through callExternalInterface under the same name.
     */
    private void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "客户端请求sdk登录:" + message);
                // The message payload is logged but unused; login takes its data from the SDK or
                // the cached loginInfo.
                login();
            }
        });

        nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "客户端请求支付:" + message);
                pay(message);
            }
        });

        nativeAndroid.setExternalInterface("collectData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "客户端请求上报数据:" + message);
                collectData(message);
            }
        });

        nativeAndroid.setExternalInterface("switchAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "客户端请求切换账号");
                switchAccount();
            }
        });

        nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "退出游戏");
                exitGame();
            }
        });

        nativeAndroid.setExternalInterface("tpUid", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.d(TAG, "获取渠道ID");
                // Concatenating with "" turns whatever getTpUid returns into its string form
                // before sending it.
                String uid = SuperPlatform.getInstance().getTpUid() + "";
                nativeAndroid.callExternalInterface("tpUid", uid);
            }
        });

        nativeAndroid.setExternalInterface("webContent", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // The JSON must hold url, width and height; width and height become the web view's
                // layout size.
                WebContentParam param = JSON.parseObject(message, WebContentParam.class);
                showWebView(param.getUrl(), param.getWidth(), param.getHeight());
            }
        });

        nativeAndroid.setExternalInterface("sysInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                nativeAndroid.callExternalInterface("sysInfo", getSysInfo());
            }
        });

        nativeAndroid.setExternalInterface("commitUserAction", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                UserActionInfo info = JSON.parseObject(message, UserActionInfo.class);
                UserActionLog.commitUserAction(MainActivity.this, info.getType(), info.getOpenId(), info.getServerId());
            }
        });

        nativeAndroid.setExternalInterface("showBeforeGameView", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // Only the exact string "0" hides the overlay; any other message shows it.
                if (message.equals("0")) {
                    hideBeforeGameView();
                } else {
                    showBeforeGameView();
                }
            }
        });

        nativeAndroid.setExternalInterface("getAppInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                AppInfo info = new AppInfo();
                info.setAppId(PackageUtils.getAppId(MainActivity.this));
                info.setPacketId(PackageUtils.getPacketId(MainActivity.this));
                info.setSignKey(PackageUtils.getSignKey(MainActivity.this));
                // Replies with the same app id, packet id and sign key that initSdk gives to the
                // SDK.
                nativeAndroid.callExternalInterface("getAppInfo", JSON.toJSONString(info));
            }
        });

        // 监听egret中所有状态
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.e(TAG, "Native get onState message: " + message);
            }
        });
        // 监听egret中所有错误
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.e(TAG, "Native get onError message: " + message);
            }
        });
        // 监听egret中所有JS错误
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                Log.e(TAG, "Native get onJSError message: " + message);
            }
        });

        // 下载文件
        nativeAndroid.setExternalInterface("downloadFile", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                DownloadFileInfo info = JSON.parseObject(params, DownloadFileInfo.class);
                // url 为空时，默认使用游戏根目录url
                if (info.getUrl().isEmpty()) {
                    info.setUrl(PackageUtils.gameRootUrl);
                }

                // 如果version为空，设置为空字符串
                if (info.getVersion() == null) {
                    info.setVersion("");
                }

                ResManifestManager.getInstance().downloadFile(info, MainActivity.this);
            }
        });

        // 开始下载后续资源
        nativeAndroid.setExternalInterface("startDownloadThread", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                // commit() writes the flag synchronously before the batch download starts.
                getSharedPreferences("userData", MODE_PRIVATE).edit().putBoolean("commited", true).commit();
                // A result of -1 keeps the previous totalSize, so the script still gets a number
                // back rather than -1.
                int needDownSize = ResManifestManager.getInstance().startBatchDownload(MainActivity.this);
                if (needDownSize != -1) {
                    totalSize = needDownSize;
                }
                nativeAndroid.callExternalInterface("needDownloadTotalSize", totalSize + "");
            }
        });

        // 获取客户端及资源版本号
        nativeAndroid.setExternalInterface("getVersionInfos", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                nativeAndroid.callExternalInterface("getVersionInfos", ResManifestManager.getInstance().getVerDatas());
            }
        });

        // 获取App配置数据
        nativeAndroid.setExternalInterface("getAppUrls", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                // Returns the raw config response that fetchBaseInfo saved in
                // PackageUtils.appUrls.
                nativeAndroid.callExternalInterface("getAppUrls", PackageUtils.appUrls);
            }
        });

        // 重启App
        nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                restartApp();
            }
        });

        // 复制内容
        nativeAndroid.setExternalInterface("copyName", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("name", params));
                // Replies with an empty string only to tell the script the copy is done.
                nativeAndroid.callExternalInterface("copyName", "");
            }
        });

        // 获取网络状态
        nativeAndroid.setExternalInterface("getNetworkState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                nativeAndroid.callExternalInterface("getNetworkState", DeviceUtil.getNetworkType(MainActivity.this));
            }
        });

        // 开启/暂停补充下载
        nativeAndroid.setExternalInterface("setNetDownPause", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String params) {
                // Only "1" pauses the follow-up download; any other value resumes it.
                if (params.equals("1")) {
                    ResManifestManager.getInstance().setNetPause(true);
                } else {
                    ResManifestManager.getInstance().setNetPause(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperPlatform.getInstance().onDestroy(this);
        NetStateChangeListener.unregisterReceiver(this, listener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SuperPlatform.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SuperPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SuperPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        if (init) {
            showExitDialog();
        }
    }

    /**
     * Asks the SDK for login only when no session is cached; a cached loginInfo is reported at
     * once with changeAccount set to true.
     */
    public void login() {
        UserActionLog.commitUserAction(this, UserActionType.SdkLoginStart);
        // Hides the overlay before the SDK login UI appears.
        hideBeforeGameView();
        if (loginInfo == null) {
            SuperPlatform.getInstance().login(this, new SuperLoginListener() {
                //登录成功回调
                @Override
                public void onLoginSuccess(SuperLogin superLogin) {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkLoginEnd, superLogin.getOpenId());
                    loginInfo = superLogin;
                    // false marks a fresh login, not a reuse of the cached session.
                    onNativeLoginSuccess(false);
                }

                //登录失败
                @Override
                public void onLoginFail(String message) {
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    // Status codes sent on "LoginCallback": 1 success, 0 failure with the SDK
                    // message, 2 cancelled.
                    param.setStatus(0);
                    param.setMsg(message);
                    String content = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", content);
                }

                //登录取消
                @Override
                public void onLoginCancel() {
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    param.setStatus(2);
                    param.setMsg("");
                    String content = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", content);
                }

                @Override
                public void onSwitchAccountSuccess(SuperLogin superLogin) {
                    // Replaces the cached session so the next login call reports the new account
                    // without asking the SDK again.
                    loginInfo = superLogin;
                    nativeAndroid.callExternalInterface("switchAccountSuccess", "");
                }

                //登录切换账号
                @Override
                public void onNoticeGameToSwitchAccount() {
                    // Clearing the session makes the next login call go through the SDK instead of
                    // reusing the old account.
                    loginInfo = null;
                    nativeAndroid.callExternalInterface("switchAccount", "");
                }
            });
        } else {
            onNativeLoginSuccess(true);
        }
    }

    /**
     * Builds the status-1 payload from the cached loginInfo, so loginInfo must be non-null when
     * this runs.
     */
    private void onNativeLoginSuccess(boolean isChangeAccount) {
        LoginSuccessCallbackParam param = new LoginSuccessCallbackParam();
        param.setStatus(1);
        LoginSuccessCallbackData data = new LoginSuccessCallbackData();
        param.setMsg(data);
        data.setOpenid(loginInfo.getOpenId());
        data.setToken(loginInfo.getToken());
        data.setSign(loginInfo.getSign());
        data.setAuthenticated(loginInfo.isAuthenticated());
        data.setBirthday(loginInfo.getBirthday());
        data.setAreaId(loginInfo.getAreaId());
        data.setChangeAccount(isChangeAccount);

        String content = JSON.toJSONString(param);
        nativeAndroid.callExternalInterface("LoginCallback", content);
    }

    /**
     * Maps the script's JSON order onto the SDK PayInfo and reports the outcome on "PayCallback":
     * "0" completed, "2" cancelled, "1" failed.
     */
    public void pay(String params) {
        PlatformPayInfo info = JSON.parseObject(params, PlatformPayInfo.class);
        PayInfo payInfo = new PayInfo();
        payInfo.setPrice(info.getPrice());
        payInfo.setServerId(info.getServerId());
        payInfo.setProductName(info.getProductName());
        payInfo.setProductNumber(info.getProductNumber());
        payInfo.setOrder(info.getOrder());
        SuperPlatform.getInstance().pay(this, payInfo, new SuperPayListener() {
            @Override
            public void onComplete() {
                nativeAndroid.callExternalInterface("PayCallback", "0");
            }

            @Override
            public void onCancel() {
                nativeAndroid.callExternalInterface("PayCallback", "2");
            }

            @Override
            public void onFail(String message) {
                Log.w(TAG, "支付失败原因：" + message);
                nativeAndroid.callExternalInterface("PayCallback", "1");
            }
        });
    }

    /**
     * Passes the script's role and server fields to the SDK in constructor order, with null as the
     * last argument.
     */
    public void collectData(String params) {
        CollectDataInfo info = JSON.parseObject(params, CollectDataInfo.class);
        CollectInfo data = new CollectInfo(info.getDataType(), info.getServerId(), info.getServerName(),
                info.getRoleId(), info.getRoleName(), info.getRoleLevel(), info.getExtend(), null);
        SuperPlatform.getInstance().collectData(this, data);
    }

    public void showExitDialog() {
        // The SDK picks between two outcomes: asking the game to show its own exit dialog via the
        // "exitGame" engine call, or exiting directly.
        SuperPlatform.getInstance().logout(MainActivity.this, new SuperLogoutListener() {
            @Override
            public void onGamePopExitDialog() {
                if (init) {
                    nativeAndroid.callExternalInterface("exitGame", "");
                }
            }

            @Override
            public void onGameExit() {
                exitGame();
            }
        });
    }

    /**
     * Does nothing when the SDK reports no switch-account support; otherwise the cached session is
     * dropped first so the SDK's switch callbacks set the new one.
     */
    public void switchAccount() {
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            loginInfo = null;
            SuperPlatform.getInstance().switchAccount(MainActivity.this);
        }
    }

    /**
     * Shuts down the SDK, then the engine if it exists, finishes the activity and finally kills
     * the process so nothing of the game stays alive.
     */
    public void exitGame() {
        SuperPlatform.getInstance().exit(this);
        if (nativeAndroid != null && init) {
            nativeAndroid.exitGame();
        }
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The first call inflates the web overlay into the engine's root layout and wires the outside
     * tap; later calls only make it visible again, so mLayout must already exist, which holds once
     * showGame has run.
     */
    private void showWebView(String url, int width, int height) {
        if (mWebContent == null) {
            LayoutInflater inflater = getLayoutInflater();
            mWebContent = (FrameLayout) inflater.inflate(R.layout.activity_webview, null, false);
            mLayout.addView(mWebContent);
            webView = mWebContent.findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Exposes LocalJavascriptObj to page scripts as window.jsAndroid, used by the injected
            // close handler.
            webView.addJavascriptInterface(new LocalJavascriptObj(), "jsAndroid");
            View bgOutside = mWebContent.findViewById(R.id.bg_outside);
            bgOutside.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWebView();
                }
            });
        } else {
            mWebContent.setVisibility(View.VISIBLE);
        }
        // Set on every call so each loaded page gets the close-button script injected when it
        // finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Defines addClickEvent, which binds the first element with class "btn" to
                // jsAndroid.hideWebView; the next loadUrl then runs it.
                view.loadUrl("javascript:function addClickEvent() {\n" +
                        "   var btnClose = document.getElementsByClassName(\"btn\")[0];\n" +
                        "console.log(btnClose.classList.value);" +
                        "   btnClose.onclick = function() {\n" +
                        "       window.jsAndroid.hideWebView();\n" +
                        "   }\n" +
                        "}");
                view.loadUrl("javascript:addClickEvent()");
            }
        });
        webView.loadUrl(url);

        // width and height come straight from the script and are used as pixel sizes for the web
        // view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        webView.setLayoutParams(params);
    }

    /**
     * Clears the page and hides the overlay but keeps the views, so showWebView can reuse them.
     */
    public void hideWebView() {
        webView.loadUrl("");
        mWebContent.setVisibility(View.INVISIBLE);
    }

    public class LocalJavascriptObj {
        @JavascriptInterface
        public void hideWebView() {
            Message message = new Message();
            message.what = HIDE_WEB_CONTENT;
            handler.sendMessage(message);
        }
    }

    /**
     * 引擎加载前蒙版
     */
    private void showBeforeGameView() {
        // Inflates and adds the overlay only once; restartApp and later calls reuse the same
        // instance and only reset visibility.
        if (beforeGameLayout == null) {
            LayoutInflater inflater = getLayoutInflater();
            FrameLayout layout = findViewById(android.R.id.content);
            beforeGameLayout = (FrameLayout) inflater.inflate(R.layout.activity_launch, null, false);
            layout.addView(beforeGameLayout);
            // These lookups run on the whole activity after the overlay has been added, and fill
            // the fields that hideProgress, showProgress and hideBeforeGameView depend on.
            proBar = findViewById(R.id.update_pro);
            proText = findViewById(R.id.update_pro_text);
            editVersionLayout = findViewById(R.id.editVersionLayout);
        }
        beforeGameLayout.setVisibility(View.VISIBLE);
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
        editVersionLayout.setVisibility(View.INVISIBLE);

        RotationLoadingView loading_game = beforeGameLayout.findViewById(R.id.loading_game);
        loading_game.startRotationAnimation();
    }

    private void hideBeforeGameView() {
        // Does nothing before the overlay exists.
        if (beforeGameLayout != null) {
            beforeGameLayout.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            proBar.setVisibility(View.VISIBLE);
            editVersionLayout.setVisibility(View.VISIBLE);
            RotationLoadingView loading_game = beforeGameLayout.findViewById(R.id.loading_game);
            loading_game.startRotationAnimation();
        }
    }

    /**
     * Gathers device, network, app and resource version details into one JSON string for the
     * "sysInfo" reply; the OS version name is always sent as "".
     */
    private String getSysInfo() {
        UserSysInfo info = new UserSysInfo();
        info.setDeviceModel(DeviceUtil.getSystemModel());
        info.setDeviceId(DeviceUtil.getDeviceId(this));
        info.setNetworkType(DeviceUtil.getNetworkType(this));
        info.setMacAddress(DeviceUtil.getMacAddress(this));
        info.setAppVersionCode(PackageUtils.getVersionCode(this) + "");
        info.setAppVersionName(PackageUtils.getVersionName(this));
        info.setoSVersionName("");
        info.setOSVersionCode(DeviceUtil.getSystemVersion());
        info.setResolution(DeviceUtil.getResolution(this));
        info.setLanguage(DeviceUtil.getSystemLanguage());
        info.setAid(PackageUtils.getAppId(this));
        // Reports the resource version currently in effect, which enterGame updates after a
        // download.
        info.setResVer(String.valueOf(PackageUtils.RES_VERSION_CODE));
        return JSON.toJSONString(info);
    }

    /**
     * 累加下载总共字节数，并通知引擎
     * @param file
     */
    public void addTotalDownSize(FileTransVerData file) {
        // Bytes finished before the engine is running are not counted, so "downloadedSize" starts
        // from the point the game can display it.
        if (init) {
            this.totalDownSize += file.getSize();
            if (init) {
                nativeAndroid.callExternalInterface("downloadedSize", totalDownSize + "");
            }
            Log.d(TAG, "文件:" + ResManifestManager.getInstance().getFileName(file.getFilePath(), file.getVer()) + "下載完成, size:" + file.getSize());
        }
    }

    /**
     * 重启App
     */
    public void restartApp() {
        // Puts the loading overlay back before the engine view is removed, so the screen is never
        // left empty.
        loading.startRotationAnimation();
        showBeforeGameView();

        // Uses nativeAndroid without a null check, so this must only run while an engine exists,
        // as it does when called from the "restartApp" interface.
        this.nativeAndroid.pause();
        this.nativeAndroid.exitGame();

        FrameLayout layout = findViewById(android.R.id.content);
        layout.removeView(mLayout);

        // Clearing mWebContent makes the next showWebView inflate a fresh overlay into the new
        // engine layout instead of the removed one.
        this.nativeAndroid = null;
        this.mLayout = null;
        this.mWebContent = null;
        this.init = false;
        // Runs the full startup chain again, config fetch and version check included; initSdk
        // skips SDK init because isSdkInit stays true.
        getBaseInfo();
    }

    /**
     * 网络状态变化时通知引擎
     */
    public void onNetworkStateChanged() {
        // Before showGame succeeds there is no engine to notify, so the change is dropped.
        if (init) {
            nativeAndroid.callExternalInterface("networkStateChange", "");
        }
    }

    /**
     * 获取预加载目录绝对路径
     */
    private void initPreloadPath() {
        this.preloadPath = this.getFilesDir().getAbsolutePath() + "/game/";
    }

    /**
     * Runs the SDK init only once per process lifetime of this activity; later calls, such as
     * after a reconnect or restart, go straight to checkVersion on the UI thread.
     */
    private void initSdk() {
        if (isSdkInit) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.stopRotationAnimation();
                    checkVersion();
                }
            });
        } else {
            InitInfo initData = new InitInfo();
            initData.setAppId(PackageUtils.getAppId(this));
            initData.setPacketId(PackageUtils.getPacketId(this));
            initData.setSignKey(PackageUtils.getSignKey(this));

            UserActionLog.commitUserAction(this, UserActionType.SdkInit);

            SuperPlatform.getInstance().init(this, initData, new SuperInitListener() {
                @Override
                public void onSuccess() {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkInitComp);
                    // Set before the version check so a later initSdk call skips the SDK init.
                    isSdkInit = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading.stopRotationAnimation();
                            checkVersion();
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.init_fail_title);
                    builder.setMessage(R.string.init_fail_msg);
                    builder.setCancelable(false);
                    // Cancel only closes the dialog; retry runs the whole SDK init again.
                    builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initSdk();
                        }
                    });
                    builder.create();
                    builder.show();
                }
            });
        }
    }

    /**
     * Fetches the server config for PackageUtils.platform; the random v value makes each request a
     * new URL.
     */
    private void fetchBaseInfo() {
        NetWork.getInstance().sendHttpRequest(PackageUtils.versionUrl + "?pf=" + PackageUtils.platform + "&v=" + Math.random(), "GET", "", new NetWorkCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, response);
                // Keeps the raw response so the "getAppUrls" interface can return it unchanged.
                PackageUtils.appUrls = response;
                AppBaseInfo info = JSON.parseObject(response, AppBaseInfo.class);
                if (info.getErrorno() == 0) {
                    verData = info.getData();

                    // 游戏根目录URL
                    String gameRootUrl = verData.getGameUrl();
                    // The game root URL always ends in "/", so later paths like
                    // "version/preloadFiles" and resource file names are appended straight onto
                    // it.
                    PackageUtils.gameRootUrl = gameRootUrl + "/";

                    // 游戏入口URL
                    PackageUtils.gameUrl = gameRootUrl + "/" + "gameNative.html";

                    // 游戏本地化目录
                    PackageUtils.preloadAbsPath = preloadPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl);
                    PackageUtils.logUrl = verData.getLogUrl();
                    PackageUtils.userActionUrl = verData.getLoading_url();

                    if (isInner) {
                        TextView editView = findViewById(R.id.editVersion);
                        String resverName = editView.getText().toString().trim();
                        if (!resverName.isEmpty()) {
                            // When isInner is true, a non-blank entry such as "42" replaces the
                            // server resource version with 42, forcing that version to be checked
                            // and downloaded.
                            verData.setResVerCode(Integer.valueOf(resverName));
                        }
                    }
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.ClickIcon);

                    File preload = new File(PackageUtils.preloadAbsPath);
                    if (!preload.exists()) {
                        // Creates the local resource directory before any file is written into it.
                        preload.mkdirs();
                    }
                    // 获取配置成功后再初始化SDK
                    initSdk();
                } else {
                    // A non-zero errorno is handled like a network failure: the user may retry the
                    // whole config fetch.
                    showReconnectDialog();
                }
            }

            @Override
            public void onFail(int errorCode) {
                showReconnectDialog();
            }
        });
    }

    /**
     * 检测版本
     */
    private void checkVersion() {
        // Runs on the UI thread, which initSdk ensures by calling it through runOnUiThread.
        loading.startRotationAnimation();
        // 显示检测
        showCheckAnimation(1000L, R.string.check_text);
        // Loads the local resource version into PackageUtils.RES_VERSION_CODE and the local file
        // manifest, both of which getVersionData compares against the server.
        PackageUtils.fetchResVersionCode(MainActivity.this); // 客户端资源版本
        ResManifestManager.getInstance().fetchLocalVersion(MainActivity.this);
        getVersionData();
    }

    /**
     * 获取最新版本数据
     */
    private void getVersionData() {
        // Downloads the version file for the target resource version; the server manifest must be
        // parsed before getDownloadFileList, which looks up each file's server version.
        PackageUtils.getVersionFileContent(MainActivity.this, verData.getResVerCode(), new NetWorkCallback() {
            @Override
            public void onSuccess(String content) {
                // 解析资源版本并缓存
                ResManifestManager.getInstance().parseServerVersion(content);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // A differing code, for example local 3 against server 5, removes old files and
                // builds a download list; equal codes enter the game without rewriting the version
                // file.
                if (PackageUtils.RES_VERSION_CODE != verData.getResVerCode()) {
                    ResManifestManager.getInstance().deleteOldFiles();
                    getDownloadFileList();
                } else {
                    enterGame(false);
                }
            }

            @Override
            public void onFail(int errorCode) {
                showReconnectDialog();
            }
        });
    }

    /**
     * 获取游戏预加载文件列表
     */
    private void getDownloadFileList() {
        NetWork.getInstance().sendHttpRequest(
                String.format("%sversion/preloadFiles?t=" + Math.random(), PackageUtils.gameRootUrl),
                "GET", null, new NetWorkCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Cleared first because a retry after a failure calls this again and must
                        // not keep entries from the earlier list.
                        needDownloadFiles.clear();
                        if (!response.isEmpty()) {
                            String[] files = response.split("\n");
                            getNeedUpdateFileList(files);
                            // Sum of server-declared sizes of all listed files, used both for the
                            // prompt and as the progress total; e.g. files of 1,000 and 3,000
                            // bytes give 4,000.
                            int totalSize = 0;
                            if (needDownloadFiles.size() > 0) {
                                for (FileTransVerData file : needDownloadFiles) {
                                    totalSize += file.getSize();
                                }
                                // is_show above 0 asks the user before downloading; 0 or less
                                // downloads without asking.
                                if (verData.getIs_show() > 0) {
                                    // 显示更新
                                    showResUpdateView(totalSize);
                                } else {
                                    // 自动更新
                                    downloadGameRes(totalSize, PackageUtils.preloadAbsPath);
                                }
                            } else {
                                // Nothing to download, so the target version is written out as
                                // current and the game starts.
                                enterGame();
                            }
                        } else {
                            enterGame();
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        showReconnectDialog();
                    }
                });
    }

    /**
     * 获取需要下载的文件
     * @param files
     */
    private void getNeedUpdateFileList(String[] files) {
        // A file is queued only when it appears in the server manifest, its server version differs
        // from the local one, and the versioned file is not already on disk; blank lines and files
        // the server does not list are skipped.
        for (String file : files) {
            if (!file.isEmpty()) {
                String version = ResManifestManager.getInstance().getFileLocalVersion(file);
                FileVerData serverInfo = ResManifestManager.getInstance().getFileServerVersion(file);
                if (serverInfo != null) {
                    if (!serverInfo.getVer().equals(version)) {
                        // A file already present under its versioned name, for example from the
                        // follow-up downloader, is not fetched again.
                        if (FileUtils.getInstance().hasFile(ResManifestManager.getInstance().getFileName(file, serverInfo.getVer()), this)) {
                            continue;
                        }
                        needDownloadFiles.add(new FileTransVerData(file, serverInfo));
                    }
                }
            }
        }
    }

    private void enterGame() {
        enterGame(true);
    }

    /**
     * When the flag is true, records the target resource version in memory and in "version/resVer"
     * as "code|name", so the next start compares against it; the false path is taken when the
     * versions already match.
     */
    private void enterGame(boolean isSetLocalVersion) {
        if (isSetLocalVersion) {
            // 更新资源版本号
            String versionPath = PackageUtils.preloadAbsPath + "version/resVer";
            PackageUtils.RES_VERSION_CODE = verData.getResVerCode();
            PackageUtils.RES_VERSION_NAME = verData.getResVerName();
            FileUtils.getInstance().writeContent(verData.getResVerCode() + "|" + verData.getResVerName(), versionPath);
        }
        // showGame touches views, and this can be reached from a network callback or the download
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGame();
            }
        });
    }

    /**
     * 显示资源更新视图
     *
     * @param totalSize
     */
    private void showResUpdateView(final int totalSize) {
        // Shows a non-cancelable prompt with the download size; declining closes the activity and
        // accepting starts downloadGameRes.
        Log.d(TAG, "显示资源更新");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                builder.setTitle(R.string.has_update_title);
                String size = getSizeWithUnit(totalSize);
                builder.setMessage(getString(R.string.has_update_msg, size));
                builder.setCancelable(false);
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Returning false leaves key handling to the dialog, and
                        // setCancelable(false) stops Back from closing it.
                        return false;
                    }
                });
                builder.setNegativeButton(R.string.cancel_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.sure_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loading.startRotationAnimation();
                        UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                        downloadGameRes(totalSize, PackageUtils.preloadAbsPath);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Converts bytes to one decimal place with "K" below 1 MiB and "M" from 1 MiB up; 1,536 gives
     * "1.5K", 3,670,016 gives "3.5M", exactly 1,048,576 gives "1.0M".
     */
    private String getSizeWithUnit(int totalSize) {
        String s;
        if (totalSize < 1024 * 1024) {
            // Dividing by 1024, multiplying by 10, rounding and dividing by 10 keeps one decimal:
            // 1,536 → 1.5 → 15 → "1.5K".
            s = Math.round(totalSize * 1.0f / 1024 * 10) * 1.0f / 10 + "K";
        } else {
            s = Math.round(totalSize * 1.0f / 1024 / 1024 * 10) * 1.0f / 10 + "M";
        }
        return s;
    }

    /**
     * 下载游戏资源
     *
     * @param totalSize
     * @param savePath
     */
    private void downloadGameRes(final int totalSize, final String savePath) {
        final Object obj = new Object();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                String fileName;
                String tempPath;
                int len = 0;
                byte[] buffer = new byte[1024 * 4];

                int hasError = 0;
                // Byte count across all files in this pass, so the bar shows overall progress
                // against totalSize rather than per file.
                int total = 0;
                Iterator<FileTransVerData> ite = needDownloadFiles.iterator();
                while (ite.hasNext()) {
                    FileTransVerData file = ite.next();
                    InputStream is = null;
                    HttpURLConnection conn = null;
                    FileOutputStream fos = null;
                    try {
                        fileName = ResManifestManager.getInstance().getFileName(file.getFilePath(), file.getVer());
                        // The file name returned by getFileName is appended to the game root URL
                        // and also used as the local path under savePath, so server and local
                        // layouts match.
                        String url = String.format("%s%s", PackageUtils.gameRootUrl, fileName);
                        Log.d(TAG, "开始下载：" + url);
                        // Data is written to a ".temp" file and only renamed when the stream ends,
                        // so an interrupted download never takes the real file name.
                        tempPath = savePath + fileName + ".temp";

                        File tempFile = new File(tempPath);
                        if (!tempFile.exists()) {
                            // Creates any missing directories for nested paths before the output
                            // stream opens.
                            tempFile.getParentFile().mkdirs();
                        }

                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        // Any status other than 200 counts as a failure and stops the whole pass.
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // 读取数据
                            is = conn.getInputStream();
                            fos = new FileOutputStream(tempFile);
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                // 进度显示
                                total += len;
                                int strId = verData.getIs_show() > 0 ? R.string.downloading : R.string.loading;
                                // Progress text is chosen per chunk: the "downloading" string when
                                // the update prompt was shown, the "loading" string otherwise.
                                showProgress(total, totalSize, getString(strId));
                            }
                            File realFile = new File(savePath + fileName);
                            tempFile.renameTo(realFile);
                            String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                            // A ".zip" file is unpacked next to itself after the rename; other
                            // suffixes are kept as downloaded.
                            if (suffix.equals("zip")) {
                                unzip(realFile);
                            }
                            // Each file is recorded in the local manifest and saved as soon as it
                            // finishes, then removed from the queue, so work already done is kept
                            // even if a later file fails.
                            ResManifestManager.getInstance().putIntoLocalVerMap(file);
                            ResManifestManager.getInstance().saveLocalManifest();
                            ite.remove();
                        } else {
                            hasError = 1;
                            break;
                        }
                    }catch (Exception ex) {
                        hasError = 1;
                        ex.printStackTrace();
                        CrashHandler.getInstance().commitExceptionLog(ex);
                        break;
                    }finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }catch (Exception ex) {
                            ex.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(ex);
                            // A failure while closing streams ends the thread without entering the
                            // game or showing a dialog.
                            return;
                        }
                    }
                }

                if (hasError == 1) {
                    // The dialog's retry restarts from fetchBaseInfo, which rebuilds the download
                    // list.
                    showReconnectDialog();
                    return;
                }

                // Any files still queued are handled by a further pass on a new thread with the
                // same total; an empty queue means the update is complete.
                if (needDownloadFiles.size() > 0) {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                    downloadGameRes(totalSize, savePath);
                } else {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateComp);
                    enterGame();
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * Extracts every entry of the archive into the archive's own directory, creating folders as
     * needed; the archive file itself is left in place.
     */
    private void unzip(File zipFile) throws IOException {
        String absPath = zipFile.getParent() + "/";
        FileInputStream fIn = new FileInputStream(zipFile.getAbsolutePath());
        ZipInputStream zIn = new ZipInputStream(new BufferedInputStream(fIn));
        long fileSize = zipFile.length();
        // Canonical form of the target directory with a trailing separator, so the prefix check
        // below cannot match a sibling such as "game2" for "game".
        String rootPath = new File(absPath).getCanonicalPath() + File.separator;
        ZipEntry ze;
        while ((ze = zIn.getNextEntry()) != null) {
            byte data[] = new byte[1024 * 4];
            String name = ze.getName();
            File newFile = new File(absPath + name);
            // 跳过解压到目标目录之外的条目
            if (!newFile.getCanonicalPath().startsWith(rootPath)) {
                continue;
            }
            // Names ending in "/" are directory entries: they only create the folder and have no
            // data to copy.
            if (name.endsWith("/")) {
                newFile.mkdirs();
                continue;
            }
            File parent = new File(newFile.getParent());
            if (!parent.exists()) {
                parent.mkdirs();
            }

            FileOutputStream fOut = new FileOutputStream(newFile);
            BufferedOutputStream bufOut = new BufferedOutputStream(fOut, 1024 * 4);
            int count;
            // read returns -1 at the end of the current entry, not the whole archive, so each file
            // gets exactly its own bytes.
            while ((count = zIn.read(data, 0, 1024 * 4))!=-1) {
                bufOut.write(data, 0, count);
            }
            bufOut.flush();
            bufOut.close();
        }
        zIn.close();
    }

    /**
     * 显示进度
     * @param currentSize
     * @param totalSize
     * @param text
     */
    private void showProgress(final int currentSize, final int totalSize, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proBar.setVisibility(View.VISIBLE);
                proText.setVisibility(View.VISIBLE);

                // Progress is in tenths of a percent: 250 of 1,000 bytes gives 250, and percent
                // 25; percent is capped at 100 when currentSize passes totalSize.
                int progress = (int) (currentSize * 1000.0f / totalSize);
                int percent = (int) (progress / 10.0f);
                if (percent > 100) {
                    percent = 100;
                }
                proBar.setProgress(progress);
                if (text != null && !text.isEmpty()) {
                    // The text is a format string with one placeholder that receives the percent,
                    // for example "25%".
                    proText.setText(String.format(text, percent + "%"));
                } else {
                    proText.setText("");
                }
            }
        });
    }

    /**
     * Touches views directly, so it must run on the UI thread after showBeforeGameView has
     * assigned proBar and proText.
     */
    private void hideProgress() {
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载动画效果
     * @param duration
     */
    private void showCheckAnimation(final long duration, final int strId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Animates an int up to 1000 and feeds it to showProgress with a total of 1000, so
                // the bar fills over the given duration.
                ValueAnimator animator = ValueAnimator.ofInt(1000);
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int num = Integer.parseInt(animation.getAnimatedValue().toString());
                        Log.d(TAG, num + "进度");
                        showProgress(num, 1000, getString(strId));
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 网络连接失败的话重连
     */
    private void showReconnectDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.alertDialog);
                builder.setTitle(R.string.net_error);
                builder.setMessage(R.string.net_error_msg);
                builder.setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchBaseInfo();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }
}
