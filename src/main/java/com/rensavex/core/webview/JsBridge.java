/*
 * Dispatches string-keyed calls from page JavaScript to native actions and returns a string result
 * to the page. callNative wraps dispatchFunction, which switches on the key and calls one handler.
 * Most handlers parse a JSON param, act, and return null, while the info handlers build a JSON
 * string from DataManager's global data and device details. jumpToApp runs asynchronously: it
 * installs an app, fetches a licence from the server, launches the app with a JSON extra, and
 * waits up to three seconds for a broadcast confirming the jump. Unknown keys and any thrown
 * exception yield null.
 */
package com.rensavex.core.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.DigestUtil;
import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.NetworkUtils;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.common.util.VersionInfo;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.ApkInstallWatcher;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AppInstallHelper;
import com.rensavex.core.manager.ReportManager;
import com.rensavex.core.view.SDKDialog;

import java.util.List;

import org.json.JSONObject;

/**
 * js调用native桥接类
 */
public class JsBridge {

    public static final String SDK_ITEM_CLICK_LISTENER = "SdkItemClickListener";

    public static final String JUMP_TO_APP = "jumpToApp";
    /**
     * Extra key under which the launch JSON is put in jumpToAppInner.
     */
    private static final String JUMP_KEY = "topagefromlssdkkey";


    // 返回当前登陆用户信息
    private static final String GET_USER_INFO = "getUserInfo";
    // 返回设备信息
    private static final String GET_DEVICE_INFO = "getDeviceInfo";
    // 返回包信息
    private static final String GET_PACKAGE_INFO = "getPackageInfo";
    // 返回sdk版本号
    private static final String GET_SDK_VERSION_NAME = "getSdkVersionName";
    // 返回appId
    private static final String GET_APP_ID = "getAppId";
    // 复制文本到剪贴板
    private static final String CLIP_TEXT = "clipText";
    // 弹出toast
    private static final String TOAST = "toast";
    // 打电话
    private static final String CALL = "call";
    // scheme跳转
    private static final String SCHEME = "scheme";
    // 下载
    private static final String DOWNLOAD = "download";
    // 数字角标
    public static final String SET_UNREAD_MSG_COUNT = "setUnreadMsgCount";

    private static final String TAG = LogUtil.addTagPrefix("JS2Android");

    /**
     * 执行JS调用并返回结果，出错时返回null
     */
    public static String callNative(final Activity activity, String comm, String param, int fromWhere) {
        String result = null;
        try {
            result = dispatchFunction(activity, comm, param, fromWhere);
            LogUtil.debug(TAG, "JS2And: result: " + result);
        } catch (Exception e) {
            LogUtil.error(TAG, "JS2Android Error...");
        }
        return result;
    }


    /**
     * 分发函数
     * @param activity    Context上下文
     * @param function       对应JS Function
     * @param param       对应JS Param
     */
    private static String dispatchFunction(final Activity activity, String function, String param, int fromWhere) {
        String result = null;
        LogUtil.debug(TAG, "dispatchFunction: function = [" + function + "], param = [" + param + "], fromWhere = [" + fromWhere + "]");
        // Keys not listed fall through and return null.
        switch (function) {
            case GET_USER_INFO:
                result = getUserInfo(activity);
                break;
            case GET_DEVICE_INFO:
                result = getDeviceInfo(activity);
                break;
            case GET_PACKAGE_INFO:
                result = getPackageInfo(activity);
                break;
            case GET_SDK_VERSION_NAME:
                result = VersionInfo.SDK_VN;
                break;
            case GET_APP_ID:
                result = getAppId(activity);
                break;
            case CLIP_TEXT:
                result = clipText(activity, param);
                break;
            case TOAST:
                result = toast(activity, param);
                break;
            case CALL:
                result = call(activity, param);
                break;
            case SCHEME:
                result = openScheme(activity, param);
                break;
            case DOWNLOAD:
                result = download(activity, param);
                break;
            case SET_UNREAD_MSG_COUNT:
                result = setUnreadMsgCount(activity, param);
                break;
            case JUMP_TO_APP:
                // Returns null at once; install, licence fetch and launch complete later through
                // callbacks.
                installAndJump(activity, fromWhere, JUMP_KEY, param);
                break;

        }
        return result;
    }

    private static void installAndJump(final Activity activity, final int fromWhere, final String funKey, final String param) {
        // Reset so only a confirmation broadcast from this jump sets the flag to true.
        AppInstallHelper.setJump(false);
        AppInstallHelper.installApp(activity, fromWhere, new ApkInstallWatcher.InstallListener() {
            @Override
            public void onReady() {

            }

            @Override
            public void onPackageAdded(String packageName) {
                LogUtil.warn(TAG, "onInstallComplete: " + packageName);
                // 从服务器重新获取授权码
                AppInstallHelper.loadScanData(activity, new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onLicenseReceived((String) result);
                    }

                    private void onLicenseReceived(String licence) {jumpToAppInner(activity, fromWhere, funKey, param, licence, packageName);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                        // The server message is preferred; an empty one falls back to the text for
                        // the error code.
                        SDKDialog.showSingleButtonDialog(activity,
                                TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(activity, code) : msg,
                                ResUtil.getString(activity, "my_sure"), sureListener);
                    }
                });
            }

            @Override
            public void onError() {
                LogUtil.warn(TAG, "onInstallFail");
            }
        });
    }

    // 跳转到对应游戏
    private static void jumpToAppInner(Activity activity, int fromWhere, String funKey, String param, String licence, String appPackageName) {
        LogUtil.debug(TAG, "jumpToAppInner() called with: activity = [" + activity + "], fromWhere = [" + fromWhere + "], funKey = [" + funKey + "], param = [" + param + "], licence = [" + (TextUtils.isEmpty(licence) ? "" : "***") + "], appPackageName = ["  + appPackageName + "]");
        // With an empty package name nothing is registered or launched.
        if (!TextUtils.isEmpty(appPackageName)) {
            // Registered before launching so a quick confirmation broadcast is not missed.
            registerJumpResultReceiver(activity);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The extra holds the JSON from buildAppParam under funKey, aimed at a fixed activity
            // class in the target package.
            intent.putExtra(funKey, buildAppParam(activity, licence, param));
            intent.setComponent(new ComponentName(appPackageName,
                    "com.cw.gamebox.ui.SplashActivity"));
            AppHelper.startIntentWithTask(activity, intent, true);
        }
    }


    private static void registerJumpResultReceiver(final Activity activity) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only this action counts; any other intent leaves the receiver registered until
                // the timer ends.
                boolean jumpResult = intent != null
                        && TextUtils.equals(intent.getAction(), "EwApp.OK");
                if (jumpResult) {
                    LogUtil.debug(TAG, "checkJumpResult OK");
                    // 标记跳转成功
                    AppInstallHelper.setJump(true);
                    // 跳转成功后上报
                    ReportManager.uploadStatistics(activity);
                    // The timer also unregisters later, so one of the two calls fails; the try
                    // keeps that failure to a log line.
                    try {
                        activity.unregisterReceiver(this);
                    } catch (Exception e) {
                        LogUtil.warnWithCause(TAG, "checkJumpResult: ", e);
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter("EwApp.OK");
        activity.registerReceiver(receiver, filter);

        // 3秒后仍未收到结果则注销广播
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                LogUtil.debug(TAG, "checkJumpResult onFinish");
                try {
                    activity.unregisterReceiver(receiver);
                } catch (Exception e) {
                    LogUtil.warnWithCause(TAG, "checkJumpResult onFinish: ", e);
                }
            }
        }.start();
    }

    // 构造跳转应用的参数
    private static String buildAppParam(Context ctx, String authCode, String param) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        // For param "x" the result is {"AppId":<app
        // id>,"License":<licence>,"To":"x","PackageName":<this app's package>}.
        JSONObject result = new JSONObject();
        try {
            result.put("AppId", data.getAppId());
            result.put("License", authCode);
            result.put("To", param);
            result.put("PackageName", ctx.getPackageName());
        } catch (Exception e) {
        }
        LogUtil.debug(TAG, "getAppParam: To = " + param);
        return result.toString();
    }

    // 立即下载
    private static String download(final Activity activity, String param) {
        // An empty or null param is ignored; the result is always null.
        if (!TextUtils.isEmpty(param)) {
            AppHelper.downloadWithNetworkCheck(activity, param);
        }
        return null;
    }

    // 未读消息数量角标
    private static String setUnreadMsgCount(Context ctx, String param) {
        // Returns the param unchanged to the page; nothing else happens here.
        return param;
    }

    //跳转到其他应用
    private static String openScheme(final Context ctx, String param) {
        // Param is JSON with a "scheme" key; unparsable param leaves scheme null so nothing is
        // opened.
        String scheme = null;
        try {
            JSONObject json = new JSONObject(param);
            scheme = JsonUtil.getString(json, "scheme");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(scheme)) {
            final String finalScheme = scheme;
            // Bridge calls arrive off the UI thread, so the launch is posted to it.
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalScheme));
                    // Starting only when some activity resolves the intent avoids
                    // ActivityNotFoundException.
                    if (canResolveIntent(ctx, intent)) {
                        ctx.startActivity(intent);
                    }
                }
            });
        }
        return null;
    }

    private static boolean canResolveIntent(Context ctx, Intent intent) {
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }

    // 打电话
    private static String call(Context ctx, String param) {
        try {
            JSONObject json = new JSONObject(param);
            // Param is JSON with a "phone" key; parse errors are logged and the result is null.
            String phone = JsonUtil.getString(json, "phone");
            AppHelper.callPhone(ctx, phone);
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "call: ", e);
        }
        return null;
    }

    // 获取AppId
    private static String getAppId(Context ctx) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        return data.getAppId();
    }

    // 弹toast
    private static String toast(Context ctx, String param) {
        try {
            JSONObject json = new JSONObject(param);
            String message = JsonUtil.getString(json, "toast");
            // A duration of 1 gives a long toast; any other value gives a short one.
            int duration = JsonUtil.getInt(json, "duration");
            showToast(ctx, message, duration == 1);
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "toast: ", e);
        }
        return null;
    }

    // 拷贝文字
    private static String clipText(Context ctx, String param) {
        try {
            JSONObject json = new JSONObject(param);
            String label = JsonUtil.getString(json, "label");
            String text = JsonUtil.getString(json, "text");
            String toast = JsonUtil.getString(json, "toast");
            copyToClipboard(ctx, label, text, toast);
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "clipText: ", e);
        }
        return null;
    }

    // 返回包信息
    private static String getPackageInfo(Context ctx) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        JSONObject result = new JSONObject();
        // A failure midway is logged and the fields put so far are still returned.
        try {
            result.put("appId", data.getAppId());
            result.put("packageId", data.getPackageId());
            result.put("packageVersionCode", DeviceInfo.getVersionCode(ctx));
            result.put("packageVersion", data.getPackageInfo().getVersion());
            result.put("packageName", data.getPackageInfo().getPackageName());
            result.put("sdkVersionCode", VersionInfo.SDK_VC);
            result.put("sdkVersionName", VersionInfo.SDK_VN);
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "getPackageInfo: ", e);
        }
        return result.toString();
    }

    // 返回用户信息
    private static String getUserInfo(Context ctx) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        boolean isLogin = DataManager.getInstance().isLoggedIn(ctx);
        JSONObject result = new JSONObject();
        try {
            // org.json removes a key when put with null, so a logged-out user yields only isLogin
            // 0, bbsId 0, appid and appname.
            result.put("isLogin", isLogin ? 1 : 0);
            result.put("userID", isLogin ? data.getUser().getUserId() : null);
            result.put("userName", isLogin ? data.getUser().getUsername() : null);
            result.put("userNickName", isLogin ? data.getUser().getNickname() : null);
            result.put("hasBinding", isLogin ? (data.getUser().isBound() ? 1 : 0) : null);
            result.put("userPhoneNumber", isLogin ? data.getUser().getPhone() : null);
            result.put("bbsId", isLogin ? data.getUser().getBbsId() : 0);
            result.put("appid", data.getAppId());
            result.put("appname", data.getPackageInfo().getAppName());
            // signKey is sign over user id, access token, username (a null one becomes "null"
            // through + ""), package id, the fixed literal "5.6.1" and the Android id.
            result.put("signKey", isLogin ? sign(String.valueOf(data.getUser().getUserId()), data.getTokenInfo().getAccessToken(), data.getUser().getUsername() + "", data.getPackageId(), "5.6.1", DeviceInfo.getAndroidId(ctx)) : null);
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "getUserInfo: ", e);
        }
        return result.toString();
    }

    // 返回设备信息
    private static String getDeviceInfo(Context ctx) {
        JSONObject result = new JSONObject();
        try {
            result.put("deviceNumber", DeviceInfo.getAndroidId(ctx));
            result.put("deviceMuf", DeviceInfo.getManufacturer());
            result.put("deviceType", DeviceInfo.getModel());
            result.put("deviceNetwork", getNetworkType(ctx));
            // A null value leaves this key out of the result.
            result.put("deviceSystemID", null);
            result.put("oaid", AppHelper.getOAID(ctx));
            result.put("imei", DeviceInfo.getIMEI(ctx));
            result.put("sysversion", DeviceInfo.getOsVersion());
            result.put("plat", DeviceInfo.getSystemType());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private static String getNetworkType(Context ctx) {
        String network;
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(ctx);
        // NETWORK_NO maps to "invalid"; any type not listed maps to "unknown".
        switch (type) {
            case NETWORK_WIFI:
                network = "wifi";
                break;
            case NETWORK_2G:
                network = "2g";
                break;
            case NETWORK_3G:
                network = "3g";
                break;
            case NETWORK_4G:
                network = "4g";
                break;
            case NETWORK_NO:
                network = "invalid";
                break;
            default:
                network = "unknown";
                break;
        }
        return network;
    }

    /**
     * 复制内容到剪贴板
     * @param context The Context in which to interact with the clipboard.
     * @param label The user-visible label for the clip data.
     * @param message The actual text in the clip.
     */
    private static void copyToClipboard(Context context, String label, String message, String toast) {
        // A null context copies nothing and shows no toast.
        if (context != null) {
            // An empty label becomes "ewlabel" and empty text becomes ""; the toast is shown long,
            // and only when non-empty.
            StringUtil.copyToClipboard(context, TextUtils.isEmpty(label) ? "ewlabel" : label, TextUtils.isEmpty(message) ? "" : message);
            if (!TextUtils.isEmpty(toast)) {
                showToast(context, toast, true);
            }
        }
    }

    private static void showToast(Context context, String message, boolean longDuration) {
        ToastUtil.show(context, message, longDuration);
    }

    // 签名：各参数以分隔符拼接后取摘要
    private static String sign(String... params) {
        // With null params, or if the digest throws, the result is an empty string.
        String signKey = "";
        if (null != params) {
            StringBuilder buf = new StringBuilder();
            for (String param : params) {
                // The separator goes only between items: sign("a","b") digests "a|*&^~|b"; a null
                // item is appended as "null".
                if (buf.length() > 0) {
                    buf.append("|*&^~|");
                }
                buf.append(param);
            }
            try {
                signKey = DigestUtil.digest(buf.toString());
            } catch (Exception e) {
                e.printStackTrace();
                signKey = "";
            }
        }
        return signKey;
    }
}
