/*
 * Hosts an Egret native game engine behind a launch overlay and runs the startup chain: fetch base
 * configuration, let an in-house build override the resource version, initialise the SuperPlatform
 * SDK, compare server and local resource versions, then download and unzip changed preload files
 * before starting the engine. Network callbacks and the download thread run off the UI thread, so
 * every view change goes through runOnUiThread. Once running, the game script sends named messages
 * registered in setExternalInterfaces, and this activity answers through the SDK and
 * callExternalInterface. The init flag guards every engine call, because the engine exists only
 * after showGame succeeds and restartApp tears it down again.
 */
package com.solvomex.shendu.chaoyoutt3;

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
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.solvomex.shendu.chaoyoutt3.utils.DeviceUtil;
import com.solvomex.shendu.chaoyoutt3.utils.FileUtils;
import com.solvomex.shendu.chaoyoutt3.utils.NetWork;
import com.solvomex.shendu.chaoyoutt3.utils.PackageUtils;
import com.solvomex.shendu.chaoyoutt3.vo.AppBaseData;
import com.solvomex.shendu.chaoyoutt3.vo.AppBaseInfo;
import com.solvomex.shendu.chaoyoutt3.vo.AppInfo;
import com.solvomex.shendu.chaoyoutt3.vo.CollectDataInfo;
import com.solvomex.shendu.chaoyoutt3.vo.DownloadFileInfo;
import com.solvomex.shendu.chaoyoutt3.vo.FileTransVerData;
import com.solvomex.shendu.chaoyoutt3.vo.FileVerData;
import com.solvomex.shendu.chaoyoutt3.vo.LoginOtherCallbackParam;
import com.solvomex.shendu.chaoyoutt3.vo.LoginSuccessCallbackData;
import com.solvomex.shendu.chaoyoutt3.vo.LoginSuccessCallbackParam;
import com.solvomex.shendu.chaoyoutt3.vo.NetWorkCallback;
import com.solvomex.shendu.chaoyoutt3.vo.UserActionInfo;
import com.solvomex.shendu.chaoyoutt3.vo.UserSysInfo;
import com.solvomex.shendu.chaoyoutt3.vo.WebContentParam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends SdBaseActivity {
    /**
     * Message code that LocalJavascriptObj posts to handler when page script asks to close the web
     * overlay; whatever processes handler's messages has to match this value.
     */
    public static final int HIDE_WEB_CONTENT = 1;
    /**
     * Engine instance, null until showGame creates it and set back to null by restartApp, which is
     * why callers also test init before touching it.
     */
    private EgretNativeAndroid nativeAndroid;
    /**
     * Engine root view, taken from the engine in showGame and removed from the content frame by
     * restartApp.
     */
    private FrameLayout mLayout;
    /**
     * Web overlay container, inflated on first use by showWebView and placed inside mLayout;
     * restartApp clears it so a new engine gets a new overlay.
     */
    private FrameLayout mWebContent;
    private WebView webView;
    private final String TAG = "MainActivity";

    private int latestVerCode;
    private String latestVerName;
    private int localVerCode;
    private String localVerName;
    private ResVerFileData resVerFileData = new ResVerFileData();

    /**
     * Grows only in addTotalDownSize and is sent to the game as downloadedSize; nothing in this
     * class resets it, including restartApp.
     */
    private int totalDownSize = 0;//当前下载总大小
    /**
     * Overwritten only when startBatchDownload returns something other than -1, so the game can
     * receive the previous size, starting from 0.
     */
    private int totalSize = 0;//本次更新需下载总大小
    /**
     * True when the app_id_key string resource equals "1"; such builds show the version edit box
     * and wait for the confirm button before fetching.
     */
    private boolean isInner = false;//是否为公司内部包

    /**
     * Set after the engine initialises in showGame and cleared in restartApp; pause, resume, back
     * press, exit, download totals and network notices skip the engine while it is false.
     */
    private boolean init = false;

    /**
     * Launch overlay, inflated once by showBeforeGameView and afterwards only shown or hidden.
     */
    FrameLayout beforeGameLayout = null;
    /**
     * Lets initSdk skip a second SDK init after a restart or a reconnect retry and go straight to
     * the version check.
     */
    private boolean isSdkInit = false;


    /**
     * Receives HIDE_WEB_CONTENT from the JavaScript bridge, whose methods are called on a WebView
     * background thread, and is also handed to ResManifestManager in onCreate.
     */
    private Handler handler;
    private RotationLoadingView loading;
    /**
     * Registered in onCreate and unregistered with this same instance in onDestroy.
     */
    private NetStateChangeListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The before-game layout becomes the first child of the content frame; showBeforeGameView
        // then adds the launch overlay after it, and showGame later inserts the engine between the
        // two.
        setContentView(R.layout.activity_before_game);

        PackageUtils.init(this);
        SuperPlatform.getInstance().onCreate(this);

        CrashHandler.getInstance().init(getApplication());
        CrashHandler.getInstance().setDefaultUncaughtExceptionHandler();


        // preloadPath has to be set before fetchBaseInfo builds PackageUtils.preloadAbsPath from
        // it and before showGame passes it into the engine config.
        initPreloadPath();
        // showBeforeGameView inflates the overlay and looks up proBar, proText and
        // editVersionLayout, so it must run before hideProgress and the editVersionLayout call
        // below, which use those fields without null checks.
        showBeforeGameView();
        hideProgress();
        loading = findViewById(R.id.loading_game);
        loading.startRotationAnimation();
        // Kept hidden here; getBaseInfo makes it visible again only for an in-house build.
        editVersionLayout.setVisibility(View.INVISIBLE);
        // Starts the asynchronous chain fetchBaseInfo, initSdk, checkVersion, getVersionData,
        // getDownloadFileList, then downloadGameRes or enterGame, ending in showGame on the UI
        // thread.
        getBaseInfo();

        handler = new ContactHandler(this);
        // The manifest manager receives the handler before its download thread is started with
        // this activity.
        ResManifestManager.getInstance().setWeakRefHandler(handler);
        ResManifestManager.getInstance().startFollowSuitDownloadThread(this);


        listener = new NetStateChangeListener();
        NetStateChangeListener.registerReceiver(this, listener);
    }

    /**
     * In-house builds wait for the confirm button so a resource version can be typed first; other
     * builds fetch at once. restartApp calls this again, which replaces the button's click
     * listener rather than adding a second one.
     */
    private void getBaseInfo() {
        isInner = this.getString(R.string.app_id_key).equals("1");
        if (isInner) {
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
     * Builds a new engine on every call, configures it to read preloaded files from preloadPath
     * and starts it on the game page. Either failure only shows a toast and returns with init
     * still false, so the launch overlay stays up and no interfaces are registered.
     */
    private void showGame() {
        this.nativeAndroid = new EgretNativeAndroid(this);
        if (!this.nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        this.nativeAndroid.config.showFPS = false;
        this.nativeAndroid.config.fpsLogTime = 30;
        this.nativeAndroid.config.disableNativeRender = true;
        this.nativeAndroid.config.enableGLBatch = false;
        this.nativeAndroid.config.loadingTimeout = 0;
        this.nativeAndroid.config.preloadPath =preloadPath;


        // Logged before initialize, so a LoadEngine record exists even when the engine then fails
        // to start.
        UserActionLog.commitUserAction(MainActivity.this, UserActionType.LoadEngine);
        // The random v value makes every start URL distinct, such as
        // gameNative.html?v=0.4821&isInner=1, so a cached page is not reused; isInner forwards the
        // app_id_key resource text unchanged.
        if (!this.nativeAndroid.initialize(PackageUtils.gameUrl + "?v=" + Math.random() + "&isInner=" + getString(R.string.app_id_key))) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // Set only after initialize succeeds; from here on the init checks in lifecycle and
        // callback methods let calls through to the engine.
        init = true;
        FrameLayout layout = findViewById(android.R.id.content);
        mLayout = this.nativeAndroid.getRootFrameLayout();
        // Index 1 places the engine above the before-game layout at index 0 but below the launch
        // overlay added later, so the overlay keeps covering the game until the game asks to hide
        // it.
        layout.addView(mLayout, 1);
        // Handlers are registered only once the engine exists, because every handler calls back
        // into nativeAndroid.
        setExternalInterfaces();
        // Resets the overlay to visible with the spinner running; the game hides it by sending
        // showBeforeGameView with "0" or by calling login.
        showBeforeGameView();
    }

    @Override
    protected void onStart() {
        // Every lifecycle callback in this class is passed on to SuperPlatform so the SDK sees the
        // same activity states as the engine.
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
        // The engine is paused and resumed only once showGame has succeeded; the manifest manager
        // is told about the paused state in every case.
        if (this.nativeAndroid != null && init) {
            this.nativeAndroid.pause();
        }
        ResManifestManager.getInstance().setContextPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperPlatform.getInstance().onResume(this);
        if (this.nativeAndroid != null && init) {
            this.nativeAndroid.resume();
        }
        ResManifestManager.getInstance().setContextPause(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SuperPlatform.getInstance().onStop(this);
    }

    /**
     * Each name registered here is a message the game script can send; replies go back through
     * callExternalInterface, mostly under the same name so the script can match them. Handlers
     * that parse JSON expect the message to match the given value class.
     */
    private void setExternalInterfaces() {
        this.nativeAndroid.setExternalInterface("login", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d(TAG, "客户端请求sdk登录:" + message);
                MainActivity.this.login();

            }
        });

        this.nativeAndroid.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d(TAG, "客户端请求支付:" + message);
                MainActivity.this.pay(message);
            }
        });

        this.nativeAndroid.setExternalInterface("collectData", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d(TAG, "客户端请求上报数据:" + message);
                MainActivity.this.collectData(message);
            }
        });

        this.nativeAndroid.setExternalInterface("switchAccount", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d(TAG, "客户端请求切换账号");
                MainActivity.this.switchAccount();
            }
        });

        this.nativeAndroid.setExternalInterface("exitGame", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d(TAG, "退出游戏");
                MainActivity.this.exitGame();
            }
        });

        this.nativeAndroid.setExternalInterface("tpUid", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d(TAG, "获取渠道ID");
                // Concatenating with an empty string turns whatever getTpUid returns into text,
                // and a null becomes the text null.
                String tpUid = "" + SuperPlatform.getInstance().getTpUid();
                MainActivity.this.nativeAndroid.callExternalInterface("tpUid", tpUid);
            }
        });

        this.nativeAndroid.setExternalInterface("webContent", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // The parsed url, width and height go to showWebView, where width and height are
                // applied as pixel layout sizes.
                WebContentParam params = JSON.parseObject(message, WebContentParam.class);
                MainActivity.this.showWebView(params.getUrl(), params.getWidth(), params.getHeight());
            }
        });

        this.nativeAndroid.setExternalInterface("sysInfo", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                MainActivity.this.nativeAndroid.callExternalInterface("sysInfo", MainActivity.this.getSysInfo());
            }
        });

        this.nativeAndroid.setExternalInterface("commitUserAction", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                UserActionInfo userActionInfo = JSON.parseObject(message, UserActionInfo.class);
                // Forwards the game's action type with its openId and serverId to the same log the
                // native startup steps write to.
                UserActionLog.commitUserAction(MainActivity.this, userActionInfo.getType(),userActionInfo.getOpenId(),userActionInfo.getServerId());
            }
        });

        this.nativeAndroid.setExternalInterface("showBeforeGameView", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // Only the exact text "0" hides the overlay; any other message shows it again.
                if (message.equals("0")) {
                    MainActivity.this.hideBeforeGameView();
                } else {
                    MainActivity.this.showBeforeGameView();
                }
            }
        });

        this.nativeAndroid.setExternalInterface("getAppInfo", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // Replies with the same appId, packetId and signKey that initSdk hands to the SDK,
                // serialised as JSON.
                AppInfo appInfo = new AppInfo();

                appInfo.setAppId(PackageUtils.getAppId(MainActivity.this));
                appInfo.setPacketId(PackageUtils.getPacketId(MainActivity.this));
                appInfo.setSignKey(PackageUtils.getSignKey(MainActivity.this));

                MainActivity.this.nativeAndroid.callExternalInterface("getAppInfo", JSON.toJSONString(appInfo));
            }
        });

        this.nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // Engine state and error notifications are only written to the log.
                Log.e(TAG, "Native get onState message: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.e(TAG, "Native get onError message: " + message);
            }
        });
        this.nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.e(TAG, "Native get onJSError message: " + message);
            }
        });

        this.nativeAndroid.setExternalInterface("downloadFile", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                DownloadFileInfo downloadFileInfo = JSON.parseObject(message, DownloadFileInfo.class);
                // A blank url falls back to the game root URL and a missing version becomes an
                // empty string before the request reaches the manifest manager.
                if (downloadFileInfo.getUrl().isEmpty()) {
                    downloadFileInfo.setUrl(PackageUtils.gameRootUrl);
                }
                if (downloadFileInfo.getVersion() == null) {
                    downloadFileInfo.setVersion("");
                }
                ResManifestManager.getInstance().downloadFile(downloadFileInfo, MainActivity.this);
            }
        });

        this.nativeAndroid.setExternalInterface("startDownloadThread", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // commit writes the flag synchronously, so it is stored before the batch download
                // starts below.
                MainActivity.this.getSharedPreferences("userData", MODE_PRIVATE).edit().putBoolean("commited", true).commit();

                int size = ResManifestManager.getInstance().startBatchDownload(MainActivity.this);
                // A return of -1 leaves totalSize unchanged, so needDownloadTotalSize is still
                // sent, carrying the last known size or 0.
                if (size != -1) {
                    totalSize = size;
                }
                MainActivity.this.nativeAndroid.callExternalInterface("needDownloadTotalSize", totalSize + "");
            }
        });

        this.nativeAndroid.setExternalInterface("getVersionInfos", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                MainActivity.this.nativeAndroid.callExternalInterface("getVersionInfos", ResManifestManager.getInstance().getVerDatas());
            }
        });

        this.nativeAndroid.setExternalInterface("getAppUrls", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // appUrls holds the raw JSON body of the last base-info response and is returned
                // unchanged.
                MainActivity.this.nativeAndroid.callExternalInterface("getAppUrls", PackageUtils.appUrls);
            }
        });

        this.nativeAndroid.setExternalInterface("restartApp", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                MainActivity.this.restartApp();
            }
        });

        this.nativeAndroid.setExternalInterface("copyName", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("name", message));
                // Replies with an empty message once the text is on the clipboard, so the game
                // knows the copy finished.
                MainActivity.this.nativeAndroid.callExternalInterface("copyName", "");
            }
        });

        this.nativeAndroid.setExternalInterface("getNetworkState", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                MainActivity.this.nativeAndroid.callExternalInterface("getNetworkState", DeviceUtil.getNetworkType(MainActivity.this));
            }
        });

        this.nativeAndroid.setExternalInterface("setNetDownPause", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // Only the exact text "1" pauses network downloads; any other message resumes
                // them.
                if (message.equals("1")) {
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
        // super is never called, so back does nothing until the engine runs; afterwards it goes
        // through the SDK logout flow in showExitDialog.
        if (init) {
            showExitDialog();
        }
    }

    /**
     * Native 开始调用外部sdk登录接口
     */
    public void login() {
        // A cached loginInfo skips the SDK and replies at once with changeAccount true;
        // switchAccount and onNoticeGameToSwitchAccount clear it so the next call opens the SDK
        // login. The overlay is hidden first in both cases.
        UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkLoginStart);
        hideBeforeGameView();
        if (loginInfo == null) {
            SuperPlatform.getInstance().login(this, new SuperLoginListener() {
                @Override
                public void onLoginSuccess(SuperLogin superLogin) {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkLoginEnd,superLogin.getOpenId());
                    loginInfo = superLogin;
                    onNativeLoginSuccess(false);
                }

                @Override
                public void onLoginFail(String message) {
                    // Failure replies with status 0 and the SDK text, cancel with status 2 and no
                    // text, and onNativeLoginSuccess with status 1, all on LoginCallback.
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    param.setStatus(0);
                    param.setMsg(message);

                    String msg = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", msg);
                }

                @Override
                public void onLoginCancel() {
                    LoginOtherCallbackParam param = new LoginOtherCallbackParam();
                    param.setStatus(2);
                    param.setMsg("");

                    String msg = JSON.toJSONString(param);
                    nativeAndroid.callExternalInterface("LoginCallback", msg);

                }

                @Override
                public void onSwitchAccountSuccess(SuperLogin superLogin) {
                    // An SDK-side switch replaces the cached login but sends only
                    // switchAccountSuccess; a later login call answers from this new value with
                    // changeAccount true.
                    loginInfo = superLogin;
                    nativeAndroid.callExternalInterface("switchAccountSuccess", "");
                }

                @Override
                public void onNoticeGameToSwitchAccount() {
                    loginInfo = null;
                    nativeAndroid.callExternalInterface("switchAccount", "");
                }
            });
        } else {
            onNativeLoginSuccess(true);
        }
    }

    /**
     * Most recent SDK login; null means the next login call opens the SDK login flow instead of
     * answering from cache.
     */
    private SuperLogin loginInfo;

    /**
     * 登录成功给Native回调
     */
    private void onNativeLoginSuccess(boolean isChangeAccount) {
        // Requires loginInfo to be set, since every field of the reply is read from it. The user
        // data is attached as msg of a status 1 reply, and changeAccount tells the game whether
        // the answer came from the cache.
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

        String msg = JSON.toJSONString(param);
        nativeAndroid.callExternalInterface("LoginCallback", msg);
    }

    /**
     * Copies price, server, product name, product number and order from the game's JSON into the
     * SDK order. PayCallback receives "0" on completion, "2" on cancel and "1" on failure; the
     * failure reason is only logged.
     */
    public void pay(String message) {
        PlatformPayInfo payInfo = JSON.parseObject(message, PlatformPayInfo.class);
        PayInfo info = new PayInfo();
        info.setPrice(payInfo.getPrice());
        info.setServerId(payInfo.getServerId());
        info.setProductName(payInfo.getProductName());
        info.setProductNumber(payInfo.getProductNumber());
        info.setOrder(payInfo.getOrder());

        SuperPlatform.getInstance().pay(this, info, new SuperPayListener() {
            @Override
            public void onComplete() {
                nativeAndroid.callExternalInterface("PayCallback", "0");
            }

            @Override
            public void onCancel() {
                nativeAndroid.callExternalInterface("PayCallback", "2");
            }

            @Override
            public void onFail(String reason) {
                Log.w(TAG, "支付失败原因：" + reason);
                nativeAndroid.callExternalInterface("PayCallback", "1");
            }
        });
    }

    /**
     * The eight-argument CollectInfo is built from the game's JSON in the order dataType, server
     * id and name, role id, name and level, extend, with the last argument always null.
     */
    public void collectData(String message) {
        CollectDataInfo dataInfo = JSON.parseObject(message, CollectDataInfo.class);
        CollectInfo info = new CollectInfo(dataInfo.getDataType(), dataInfo.getServerId(), dataInfo.getServerName(),
                dataInfo.getRoleId(), dataInfo.getRoleName(), dataInfo.getRoleLevel(), dataInfo.getExtend(), null);

        SuperPlatform.getInstance().collectData(this, info);
    }


    /**
     * Lets the SDK decide how to leave: if the game should show its own exit dialog, the engine
     * gets exitGame while it runs; if the SDK exits directly, exitGame shuts everything down.
     */
    public void showExitDialog() {
        SuperPlatform.getInstance().logout(this, new SuperLogoutListener() {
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
     * Does nothing when the SDK reports no switch-account support; otherwise the cached login is
     * cleared first so the next login call goes to the SDK.
     */
    public void switchAccount() {
        if (SuperPlatform.getInstance().isHasSwitchAccount()) {
            loginInfo = null;
            SuperPlatform.getInstance().switchAccount(this);
        }
    }

    /**
     * Order matters: SDK exit, engine exit while it runs, finish, then killProcess, which ends
     * every thread of the process, including download threads.
     */
    public void exitGame() {
        SuperPlatform.getInstance().exit(this);
        if (nativeAndroid != null && init) {
            nativeAndroid.exitGame();
        }
        finish();
        Process.killProcess(Process.myPid());
    }


    /**
     * The overlay is inflated and wired only once, then only made visible again; mLayout must
     * exist, so this works only after showGame. JavaScript is enabled and LocalJavascriptObj is
     * exposed to pages as jsAndroid, and touching bg_outside closes the overlay.
     */
    private void showWebView(String url, int width, int height) {
        if (mWebContent == null) {
            LayoutInflater inflater = getLayoutInflater();
            mWebContent = (FrameLayout) inflater.inflate(R.layout.activity_webview, null, false);
            mLayout.addView(mWebContent);
            this.webView = mWebContent.findViewById(R.id.webview);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(new LocalJavascriptObj(), "jsAndroid");
            mWebContent.findViewById(R.id.bg_outside).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWebView();
                }
            });
        } else {
            mWebContent.setVisibility(View.VISIBLE);
        }
        // A new client is set on every call; after each page load it defines addClickEvent, which
        // binds the first element with class btn to jsAndroid.hideWebView, and then runs it.
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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
        this.webView.loadUrl(url);

        // Width and height come from the game's webContent message and are used as they are.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        this.webView.setLayoutParams(params);
    }

    /**
     * Must run on the UI thread, which is why the JavaScript bridge posts a message instead of
     * calling it directly; the WebView and overlay are kept for reuse by showWebView.
     */
    public void hideWebView() {
        this.webView.loadUrl("");
        mWebContent.setVisibility(View.INVISIBLE);
    }

    private ProgressBar proBar;
    private TextView proText;
    private LinearLayout editVersionLayout;

    /**
     * The first call inflates activity_launch into the content frame and finds the progress views
     * that the rest of the class then uses without null checks. Every call resets the overlay to
     * visible with progress and version edit hidden, and restarts its spinner.
     */
    private void showBeforeGameView() {
        if (beforeGameLayout == null) {
            LayoutInflater inflater = getLayoutInflater();
            FrameLayout layout = findViewById(android.R.id.content);
            beforeGameLayout = (FrameLayout) inflater.inflate(R.layout.activity_launch, null, false);
            layout.addView(beforeGameLayout);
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
        // Does nothing before the first showBeforeGameView, because the overlay and its views do
        // not exist yet.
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
     * Collects device, network, app and resource details into UserSysInfo as JSON for the sysInfo
     * reply; the OS version name is always sent empty and only the version code is filled.
     */
    private String getSysInfo() {
        UserSysInfo userInfo = new UserSysInfo();

        userInfo.setDeviceModel(DeviceUtil.getSystemModel());
        userInfo.setDeviceId(DeviceUtil.getDeviceId(this));
        userInfo.setNetworkType(DeviceUtil.getNetworkType(this));
        userInfo.setMacAddress(DeviceUtil.getMacAddress(this));

        userInfo.setAppVersionCode(PackageUtils.getVersionCode(this) + "");
        userInfo.setAppVersionName(PackageUtils.getVersionName(this));

        userInfo.setoSVersionName("");
        userInfo.setOSVersionCode(DeviceUtil.getSystemVersion());

        userInfo.setResolution(DeviceUtil.getResolution(this));
        userInfo.setLanguage(DeviceUtil.getSystemLanguage());
        userInfo.setAid(PackageUtils.getAppId(this));
        // Reports the resource version held in PackageUtils at call time, which enterGame replaces
        // after an update.
        userInfo.setResVer(String.valueOf(PackageUtils.RES_VERSION_CODE));

        return JSON.toJSONString(userInfo);
    }

    /**
     * Called with each finished file; while the engine is not running the size is neither added
     * nor sent. Once it runs, the running total goes to the game as downloadedSize and the file is
     * logged.
     */
    public void addTotalDownSize(FileTransVerData file) {
        if (init) {
            totalDownSize += file.getSize();
            if (init) {
                nativeAndroid.callExternalInterface("downloadedSize", "" + totalDownSize);
            }
            Log.d(TAG, "文件:" + ResManifestManager.getInstance().getFileName(file.getFilePath(), file.getVer()) + "下載完成," +
                    " size:" + file.getSize());
        }

    }


    /**
     * Tears down the running engine and repeats startup from getBaseInfo: overlay shown, engine
     * paused and exited, its root view removed and fields reset so showGame builds a new engine.
     * isSdkInit stays true, so initSdk goes straight to checkVersion.
     */
    public void restartApp() {
        loading.startRotationAnimation();
        showBeforeGameView();
        nativeAndroid.pause();
        nativeAndroid.exitGame();
        FrameLayout layout = findViewById(android.R.id.content);


        layout.removeView(mLayout);
        nativeAndroid = null;
        mLayout = null;
        mWebContent = null;
        init = false;
        getBaseInfo();
    }

    /**
     * Forwards network changes to the game without payload, only while the engine runs.
     */
    public void onNetworkStateChanged() {
        if (init) {
            nativeAndroid.callExternalInterface("networkStateChange", "");
        }
    }

    /**
     * Absolute path ending in /game/ under the app's private files folder; preloadAbsPath appends
     * a folder derived from the game URL, and updates are written there.
     */
    private String preloadPath;

    private void initPreloadPath() {
        preloadPath = getFilesDir().getAbsolutePath() + "/game/";
    }


    /**
     * After one success isSdkInit is true and later calls go straight to checkVersion on the UI
     * thread. On failure a non-cancelable dialog offers a retry that calls this method again,
     * while the cancel button only dismisses and the chain does not continue.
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
            InitInfo initInfo = new InitInfo();
            initInfo.setAppId(PackageUtils.getAppId(MainActivity.this));
            initInfo.setPacketId(PackageUtils.getPacketId(MainActivity.this));
            initInfo.setSignKey(PackageUtils.getSignKey(MainActivity.this));
            UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkInit);
            SuperPlatform.getInstance().init(this, initInfo, new SuperInitListener() {
                @Override
                public void onSuccess() {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.SdkInitComp);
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
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder.setTitle(R.string.init_fail_title);
                    alertDialogBuilder.setMessage(R.string.init_fail_msg);
                    alertDialogBuilder
                            .setCancelable(false)
                            .setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    initSdk();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }
    }

    /**
     * Data block of the last successful base-info response; the version check, file list, download
     * label and enterGame all read it, so it is always set before initSdk runs.
     */
    private AppBaseData verData;

    /**
     * Asks the version URL for this platform with a random value against caching. On errorno 0 it
     * fills the PackageUtils URLs and paths, applies the in-house override, creates the preload
     * folder and continues to initSdk; any other errorno or a failed request shows the reconnect
     * dialog, whose retry calls this method again.
     */
    private void fetchBaseInfo() {
        NetWork.getInstance().sendHttpRequest(PackageUtils.versionUrl + "?pf=" + PackageUtils.platform + "&v=" + Math.random(),
                "GET", "", new NetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, result);
                        PackageUtils.appUrls = result;
                        AppBaseInfo info = JSON.parseObject(result, AppBaseInfo.class);
                        if (info.getErrorno() == 0) {//成功
                            verData = info.getData();
                            String gameUrl = verData.getGameUrl();//游戏根目录
                            // For a game URL R, the root becomes R/ and the start page
                            // R/gameNative.html; the trailing slash lets file names be appended
                            // directly later.
                            PackageUtils.gameRootUrl = gameUrl + "/";
                            PackageUtils.gameUrl = gameUrl + "/gameNative.html";
                            PackageUtils.preloadAbsPath = preloadPath + PackageUtils.getFileDirByUrl(PackageUtils.gameUrl);

                            PackageUtils.logUrl = verData.getLogUrl(); //崩溃捕获日志地址
                            PackageUtils.userActionUrl = verData.getLoading_url();//热更时的用户行为上报的服务器地址。

                            // A non-empty entry replaces the server resource version code before
                            // anything reads it; Integer.valueOf throws NumberFormatException for
                            // text that is not a whole number.
                            if(isInner){
                                TextView editText = findViewById(R.id.editVersion);
                                String editCode = editText.getText().toString().trim();
                                if(!editCode.isEmpty()){
                                    verData.setResVerCode(Integer.valueOf(editCode));
                                }
                            }

                            UserActionLog.commitUserAction(MainActivity.this, UserActionType.ClickIcon);
                            File preload = new File(PackageUtils.preloadAbsPath);
                            // mkdirs also creates every missing parent of the preload folder.
                            if (!preload.exists()) {
                                preload.mkdirs();
                            }

                            initSdk();
                        } else {
                            showReconnectDialog();
                        }
                    }

                    @Override
                    public void onFail(int statusCode) {
                        showReconnectDialog();
                    }
                });
    }

    /**
     * Starts a one-second check animation, reads the local resource version and manifest, then
     * requests the server version file. The animation runs on its own timer and does not follow
     * the request.
     */
    private void checkVersion() {
        loading.startRotationAnimation();
        showCheckAnimation(1000, R.string.check_text);
        PackageUtils.fetchResVersionCode(this);
        ResManifestManager.getInstance().fetchLocalVersion(MainActivity.this);
        getVersionData();
    }

    /**
     * Fetches the version file for the server's resource version code and passes it to the
     * manifest manager before deciding whether to update.
     */
    private void getVersionData() {
        PackageUtils.getVersionFileContent(MainActivity.this, verData.getResVerCode(), new NetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                ResManifestManager.getInstance().parseServerVersion(result);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // For example, local 12 and server 13 deletes old files and fetches the preload
                // list, while 13 and 13 starts the game without rewriting the stored version.
                if (PackageUtils.RES_VERSION_CODE != verData.getResVerCode()) { //不同才开始下载更新
                    ResManifestManager.getInstance().deleteOldFiles();
                    getDownloadFileList();
                } else {
                    enterGame(false);
                }
            }

            @Override
            public void onFail(int statusCode) {
                showReconnectDialog();
            }
        });

    }

    /**
     * Filled on the network callback and drained by the download thread, which removes each file
     * once it is saved; any entries left after a pass trigger another pass.
     */
    private ArrayList<FileTransVerData> needDownloadFiles = new ArrayList<FileTransVerData>();

    private void getDownloadFileList() {
        // gameRootUrl already ends in a slash, so the request goes to version/preloadFiles under
        // the root, with a random t value appended.
        NetWork.getInstance().sendHttpRequest(String.format("%sversion/preloadFiles?t=" + Math.random(), PackageUtils.gameRootUrl), "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                needDownloadFiles.clear();
                // The body is a newline-separated list of paths; an empty body, or a list where
                // nothing needs downloading, starts the game and saves the new version.
                if (!result.isEmpty()) {
                    String[] files = result.split("\n");
                    getNeedUpdateFileList(files);
                    if (needDownloadFiles.size() > 0) {
                        // Sizes come from the server manifest entries. When is_show is above zero
                        // the user confirms the update in a dialog; otherwise the download starts
                        // without asking.
                        int totalLen = 0;
                        for (FileTransVerData f : needDownloadFiles) {
                            totalLen += f.getSize();
                        }
                        if (verData.getIs_show() > 0) {
                            showResUpdateView(totalLen);
                        } else {
                            downloadGameRes(totalLen, PackageUtils.preloadAbsPath);
                        }
                    } else {
                        enterGame();
                    }
                } else {
                    enterGame();
                }
            }

            @Override
            public void onFail(int statusCode) {
                showReconnectDialog();
            }
        });
    }


    /**
     * A path is queued only when the server manifest knows it, its server version differs from the
     * local one, and the versioned file is not already on disk; blank lines, such as one after a
     * trailing newline, are skipped. Example: local v1, server v2, no stored v2 file means queued;
     * no server entry means skipped.
     */
    private void getNeedUpdateFileList(String[] files) {
        for (String f : files) {
            if (!f.isEmpty()) {
                String localVer = ResManifestManager.getInstance().getFileLocalVersion(f);
                FileVerData serverVer = ResManifestManager.getInstance().getFileServerVersion(f);
                if (serverVer != null && !serverVer.getVer().equals(localVer)) {
                    if (!FileUtils.getInstance().hasFile(ResManifestManager.getInstance().getFileName(f, serverVer.getVer()), this)) {
                        needDownloadFiles.add(new FileTransVerData(f, serverVer));
                    }
                }
            }
        }
    }


    private void enterGame() {
        enterGame(true);
    }

    /**
     * With isNeedSaveRes true, the server version becomes current in PackageUtils and is written
     * as code|name to version/resVer under the preload folder; code 13 and name 1.3 give 13|1.3.
     * showGame is posted to the UI thread because callers arrive from network or download threads.
     */
    private void enterGame(boolean isNeedSaveRes) {
        if (isNeedSaveRes) {//如果下载了资源文件需要保存版本号
            String filePath = PackageUtils.preloadAbsPath + "version/resVer";

            PackageUtils.RES_VERSION_CODE = verData.getResVerCode();
            PackageUtils.RES_VERSION_NAME = verData.getResVerName();

            FileUtils.getInstance().writeContent(verData.getResVerCode() + "|" + verData.getResVerName(), filePath);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showGame();
            }
        });
    }

    /**
     * Cancel finishes the activity and confirm starts the download with the same total. The dialog
     * cannot be dismissed by touching outside or by back, and its key listener returns false for
     * every key, so it consumes none.
     */
    private void showResUpdateView(final int totalLen) {
        Log.d(TAG, "显示资源更新");
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this,R.style.alertDialog);
                alertDialogBuilder.setTitle(R.string.has_update_title);
                String content = getSizeWithUnit(totalLen);
                alertDialogBuilder.setMessage(MainActivity.this.getString(R.string.has_update_msg, content));
                alertDialogBuilder
                        .setCancelable(false)
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return false;
                                }
                                return false;
                            }
                        })
                        .setNegativeButton(R.string.cancel_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.sure_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loading.startRotationAnimation();
                                UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                                downloadGameRes(totalLen, PackageUtils.preloadAbsPath);
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Below 1 MiB the size is shown in K, otherwise in M, rounded to one decimal by multiplying by
     * ten, rounding and dividing back. 1536 bytes gives 1.5K; 3,407,872 bytes is 3.25 MiB, 32.5
     * rounds to 33, giving 3.3M.
     */
    private String getSizeWithUnit(int len) {
        String fileSize = "";
        if (len < 1024 * 1024) {
            fileSize = (float) Math.round(len / 1024f * 10) / 10 + "K";
        } else {
            fileSize = (float) Math.round(len / 1024f / 1024 * 10) / 10 + "M";
        }
        return fileSize;
    }

    /**
     * Runs on a new thread. Each queued file is fetched into a .temp file under targetPath,
     * renamed into place, unzipped if it is a zip, recorded in the local manifest and removed from
     * the queue. A non-200 reply or any exception ends the pass with the reconnect dialog, whose
     * retry restarts from fetchBaseInfo.
     */
    private void downloadGameRes(int totalLen, String targetPath) {
        final Object obj = new Object();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean hasError = false;
                // downlen counts bytes across every file of this pass and restarts at zero on each
                // new pass, while totalLen stays the manifest sum.
                int downlen = 0;
                for (Iterator<FileTransVerData> it = needDownloadFiles.iterator(); it.hasNext(); ) {
                    FileTransVerData f = it.next();

                    FileOutputStream fos = null;
                    InputStream input = null;
                    HttpURLConnection connection = null;

                    try {
                        String fileName = ResManifestManager.getInstance().getFileName(f.getFilePath(), f.getVer());
                        String urlString = String.format("%s%s", PackageUtils.gameRootUrl, fileName);
                        Log.d(TAG, "开始下载：" + urlString);
                        String tempPath = targetPath + fileName + ".temp";
                        File fileTemp = new File(tempPath);
                        // Only the parent folder is created here; FileOutputStream then creates
                        // the temp file or truncates an older one.
                        if (!fileTemp.exists()) {
                            fileTemp.getParentFile().mkdirs();
                        }

                        URL url = new URL(urlString);
                        connection = (HttpURLConnection) url.openConnection();
                        // Ten-second connect and read limits make a stalled server end in the
                        // catch block, which counts as an error for this file.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            byte[] buffer = new byte[4096];
                            int length = 0;
                            input = connection.getInputStream();
                            fos = new FileOutputStream(fileTemp);
                            while ((length = input.read(buffer)) != -1) {
                                fos.write(buffer, 0, length);
                                downlen += length;
                                int loadingTips;
                                if (verData.getIs_show() > 0) {
                                    loadingTips = R.string.downloading;
                                } else {
                                    loadingTips = R.string.loading;
                                }
                                // Progress is posted to the UI thread after every read of up to
                                // 4096 bytes; the label is the downloading string when the prompt
                                // was shown, otherwise the loading string.
                                showProgress(downlen, totalLen, getString(loadingTips));
                            }
                            File dstFile = new File(targetPath + fileName);
                            fileTemp.renameTo(dstFile);
                            // The extension is the text after the last dot, and a zip is extracted
                            // into the folder it sits in.
                            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
                            if (ext.equals("zip")) {
                                unzip(dstFile);
                            }

                            // The manifest entry is updated and saved per file, and it.remove
                            // drops the file through the iterator, which avoids
                            // ConcurrentModificationException while looping over the same list.
                            ResManifestManager.getInstance().putIntoLocalVerMap(f);
                            ResManifestManager.getInstance().saveLocalManifest();
                            it.remove();
                        } else {
                            hasError = true;
                        }
                    } catch (Exception e) {
                        hasError = true;
                        e.printStackTrace();
                        CrashHandler.getInstance().commitExceptionLog(e);
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashHandler.getInstance().commitExceptionLog(e);
                            return;
                        }
                    }
                    if (hasError) {
                        showReconnectDialog();
                        return;
                    }
                }
                if (needDownloadFiles.size() > 0) { //数量变动说明还有下载失败
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateStart);
                    // The new pass runs on another new thread started from this one and reuses the
                    // original totalLen.
                    downloadGameRes(totalLen, targetPath);
                } else {
                    UserActionLog.commitUserAction(MainActivity.this, UserActionType.UpdateComp);
                    //资源全部更新完成，保存版本号,并启动游戏
                    enterGame();
                }
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Extracts every entry into the zip's own folder: directory entries end with a slash and are
     * created, file entries get their parent folders and are copied in 4096-byte chunks. Any
     * exception deletes the archive and is rethrown as a RuntimeException, which the download loop
     * treats as an error for that file.
     */
    private void unzip(File src) {
        String newPath = src.getParent() + "/";
        try {
            FileInputStream fis = new FileInputStream(src.getAbsolutePath());
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            long length = src.length();
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                // 每次读取一个ZIP里边的文件Entry
                byte[] buffers = new byte[1024 * 4];
                // 读取的字节数
                int size = 0;
                // Comparing canonical paths with a trailing separator rejects entries like ../x
                // that resolve outside newPath, and also one that would resolve to a sibling
                // folder sharing the same name prefix.
                String innerFileName = ze.getName();
                File innerFile = new File(newPath + innerFileName);
                // 跳过解压目标目录之外的条目
                if (!innerFile.getCanonicalPath().startsWith(new File(newPath).getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (innerFileName.endsWith("/")) {// 对文件夹的处理
                    innerFile.mkdirs();
                } else {
                    // 创建文件所在的文件夹
                    File parentFile = new File(innerFile.getParent());

                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(innerFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 1024 * 4);
                    while ((size = zis.read(buffers, 0, 1024 * 4)) != -1) {
                        bos.write(buffers, 0, size);

                    }
                    bos.flush();
                    bos.close();

                }
            }
            zis.close();
        } catch (Exception e) {
            src.delete();
            throw new RuntimeException(e);
        }

    }

    /**
     * The bar value is currentSize scaled to 0 to 1000 and the label shows the whole percent
     * capped at 100; the tips string is a format that receives the percent text, such as 25%.
     */
    private void showProgress(final int currentSize, final int totalSize, final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proBar.setVisibility(View.VISIBLE);
                proText.setVisibility(View.VISIBLE);
                // Casting to float before multiplying keeps large byte counts from overflowing
                // int; 3,000,000 of 12,000,000 gives 250, shown as 25%.
                int progress = (int) ((float) currentSize * 1000 / totalSize);
                int percent = (int) ((float) progress / 10);
                if (percent > 100) {
                    percent = 100;
                }
                proBar.setProgress(progress);
                if (tips != null && !tips.isEmpty()) {
                    proText.setText(String.format(tips, percent + "%"));
                } else {
                    proText.setText("");
                }
            }
        });
    }

    /**
     * Needs showBeforeGameView to have run first, because proBar and proText are found there.
     */
    private void hideProgress() {
        proBar.setVisibility(View.INVISIBLE);
        proText.setVisibility(View.INVISIBLE);
    }

    /**
     * Animates a value ending at 1000 over the given number of milliseconds and passes each frame
     * to showProgress with the given string, giving a timed bar while the version check runs.
     */
    private void showCheckAnimation(final long duration, final int strId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(1000);
                valueAnimator.setDuration(duration);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int progress = (int) animation.getAnimatedValue();
                        Log.d(TAG, progress + "进度");
                        showProgress(progress, 1000, getString(strId));
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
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
                valueAnimator.start();
            }
        });
    }

    /**
     * Can be called from network or download threads, so it posts to the UI thread. Retry restarts
     * the whole chain from fetchBaseInfo rather than the failed step, and cancel finishes the
     * activity.
     */
    private void showReconnectDialog() {
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this,R.style.alertDialog);
                alertDialogBuilder.setTitle(R.string.net_error);
                alertDialogBuilder.setMessage(R.string.net_error_msg);
                alertDialogBuilder
                        .setNegativeButton(R.string.net_error_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.net_error_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fetchBaseInfo();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }


    /**
     * Exposed to page script as jsAndroid. Its method runs on a WebView background thread, so it
     * posts HIDE_WEB_CONTENT to handler instead of touching views itself.
     */
    public class LocalJavascriptObj {
        @JavascriptInterface
        public void hideWebView() {
            Message message = new Message();
            message.what = HIDE_WEB_CONTENT;
            handler.sendMessage(message);
        }

    }
}
