/*
 * Static helpers shared across the SDK. The class keeps the host application object and a
 * main-looper Handler, and uses that Handler to move runnables and activity launches onto the UI
 * thread when the caller is on another thread. Flags come from manifest meta-data through
 * ConfigUtils, and settings and init data come from DataManager. Persisted values such as update
 * info, OAID, activation, main activity name, tourist verification and gift id go through the
 * SPUtil singleton. setApp must run before getContext, because getContext reads the static app
 * field.
 */
package com.rensavex.core.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavex.common.util.AndroidVersions;
import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.ConfigUtils;
import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.NetworkUtils;
import com.rensavex.common.util.PhoneUtils;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.activity.BaseActivity;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.UpdateInfo;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.DataPaths;
import com.rensavex.core.view.SDKDialog;
import com.rensavex.host.RensaVexApp;
import com.rensavex.open.SimpleCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * <p>
 * SDK帮助类
 * </p>
 *
 */

public class AppHelper {

    /**
     * Set only by setApp. getContext dereferences it, so calling getContext before setApp throws a
     * NullPointerException.
     */
    private static RensaVexApp app;
    /**
     * Created lazily by getMainHandler and bound to the main looper, so everything posted through
     * it runs on the UI thread.
     */
    private static Handler mainHandler;

    public static void setApp(RensaVexApp app) {
        AppHelper.app = app;
    }

    public static Context getContext() {
        return app.getApplicationContext();
    }

    public static RensaVexApp getApp() {
        return app;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Runs the runnable immediately when the caller is already on the main thread, because
     * runDelayed treats a zero delay there as a direct call. From any other thread it is posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        runDelayed(runnable, 0);
    }

    /**
     * A null runnable is ignored. Only a zero delay on the main thread runs synchronously. Any
     * positive delay is posted even from the main thread, and a zero delay from a worker thread
     * still runs later on the UI thread.
     */
    public static void runDelayed(Runnable runnable, long delay) {
        if (runnable != null) {
            if (delay == 0 && AppUtil.isMainThread()) {
                runnable.run();
            } else {
                getMainHandler().postDelayed(runnable, delay);
            }
        }
    }

    /**
     * Passing Integer.MAX_VALUE asks for every running service. The result is true at the first
     * entry whose service class name equals className exactly, and false when the list is empty or
     * nothing matches.
     */
    private static boolean isServiceRunning(Context ctx, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * 获取隐式意图对应的显式意图
     *
     * @param context        上下文
     * @param implicitIntent 隐式意图
     * @param callback       回调
     */
    private static void resolveExplicitIntents(Context context, Intent implicitIntent, SimpleCallback<Intent> callback) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(implicitIntent, 0);
        // The callback fires once per service that resolves the implicit intent, so it may run
        // zero, one or several times.
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.serviceInfo.packageName;// 包名
            String className = resolveInfo.serviceInfo.name;// 包名+类名
            ComponentName component = new ComponentName(packageName, className);
            // Copies the intent so the caller's implicit intent keeps no component and each
            // callback receives its own explicit intent.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            if (callback != null) {
                callback.callback(explicitIntent);
            }
        }
    }

    /**
     * The call and the toast both use the application context. The passed context is only used
     * directly to resolve the string resource when there is no SIM.
     */
    public static void callPhone(Context ctx, final String phone) {
        if (DeviceInfo.hasSimCard(ctx.getApplicationContext())) {
            PhoneUtils.callNumber(ctx.getApplicationContext(), phone);
        } else {
            ToastUtil.showToast(ctx.getApplicationContext(), ResUtil.getStringRes(ctx, "my_no_sim"));
        }
    }

    public static void saveLabelAndShowToast(Context ctx, String label, String toast) {
        // A null or empty label is copied as an empty string, so the clipboard is overwritten even
        // then. The toast is shown only for non-empty text.
        StringUtil.copyToClipboard(ctx.getApplicationContext(), "ewlabel",
                TextUtils.isEmpty(label) ? "" : label);
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showToast(ctx.getApplicationContext(), toast);
        }
    }

    public static void downloadWithNetworkCheck(final Activity act, final String url) {
        // Nothing is shown for a missing or finishing activity, since the dialog needs a live
        // window.
        if (act == null || act.isFinishing()) {
            return;
        }
        // On a mobile network the user must confirm first: the left button opens the URL and
        // dismisses the dialog, and the right one only dismisses it. Other networks open the URL
        // directly.
        if (NetworkUtils.isMobileNetwork(act)) {
            String message = ResUtil.getStringRes(act, "my_download_by_mobile_network");
            String leftBtnText = ResUtil.getStringRes(act, "my_sure");
            String rightBtnText = ResUtil.getStringRes(act, "my_cancel");
            SDKDialog.showDoubleButtonDialog(act, message, leftBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AppUtil.openUrl(act, url);
                    dialog.dismiss();
                }
            }, rightBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            AppUtil.openUrl(act, url);
        }
    }

    public static void startActivityClass(Context ctx, Class<?> cls) {
        startActivityClassWithTask(ctx, cls, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when requested or when ctx is not an Activity, because
     * Android rejects activity starts from a non-Activity context without it. Off the main thread
     * the launch is posted to the main handler. Unlike startIntentWithTask, exceptions from
     * startActivity are not caught here.
     */
    public static void startActivityClassWithTask(final Context ctx, Class<?> cls, boolean isNeedTask) {
        final Intent intent = new Intent(ctx, cls);
        if (isNeedTask || !(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (AppUtil.isMainThread()) {
            ctx.startActivity(intent);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    ctx.startActivity(intent);
                }
            });
        }
    }

    public static void startIntent(Context ctx, Intent intent) {
        startIntentWithTask(ctx, intent, false);
    }

    /**
     * The flag is added to the caller's own intent object, so a reused intent keeps it. Any
     * exception from startActivity, such as no matching activity, is printed and swallowed on both
     * the direct and the posted path.
     */
    public static void startIntentWithTask(final Context ctx, final Intent intent, boolean isNeedTask) {
        if (isNeedTask || !(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (AppUtil.isMainThread()) {
            try {
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * No flags are added and exceptions propagate. Off the main thread the call is posted, so the
     * launch happens after this method returns.
     */
    public static void startActivityForResultIntent(final Activity act, final Intent intent, final int requestCode) {
        if (AppUtil.isMainThread()) {
            act.startActivityForResult(intent, requestCode);
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    act.startActivityForResult(intent, requestCode);
                }
            });
        }
    }

    public static boolean isPrivacyAccepted(Context ctx) {
        return DataManager.getInstance().getSettings(ctx).isAccepted();
    }

    public static boolean isPortrait(Context ctx) {
        // Portrait only when the settings orientation is exactly 2.
        return DataManager.getInstance().getSettings(ctx).getOrientation() == 2;
    }

    public static String getSdkVersion(Context ctx) {
        return "V5.6.1";
    }

    /**
     * Reads the asset text file and joins its lines without separators, so "ab" and "cd" on two
     * lines give "abcd". A missing or unreadable asset yields an empty string.
     */
    public static String readPkIdFile(Context ctx) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(ctx
                    .getResources().getAssets().open("rensavex_pk_id.txt"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Returns 2 when the meta-data value contains "portrait" in any case, such as
     * "sensorPortrait", and 1 otherwise, including when the value is absent. 2 is the same value
     * isPortrait compares against.
     */
    public static int getScreenOrientation(Context ctx) {
        String screenOrientation = ConfigUtils.getMetaString(ctx, "EWAN_SUPERSDK_SCREENORIENTATION");
        if (!TextUtils.isEmpty(screenOrientation) && screenOrientation.toLowerCase().contains("portrait")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * The defaults differ here: init loading is off unless meta-data enables it, while
     * asynchronous message checking below is on unless meta-data disables it.
     */
    public static boolean isShowInitLoading(Context ctx) {
        return ConfigUtils.getMetaBoolean(ctx, "SHOW_INIT_LOADING", false);
    }

    public static boolean isCheckMsgAsync(Context ctx) {
        return ConfigUtils.getMetaBoolean(ctx, "CHECK_MSG_ASYNC", true);
    }

    /**
     * 是否有礼包
     */
    public static boolean hasNewGiftPacket(Context ctx) {
        InitData initData = DataManager.getInstance().getInitData(ctx);
        String packetId = SPUtil.getInstance(ctx).getString("app_packet_list_id", "0");
        String newId = initData.getGiftId();
        // True when the init data's gift id is non-empty, is not "0" and differs from the id saved
        // under "app_packet_list_id" (default "0"), or when the notice flag is 5. With saved "0"
        // and new id "12" the result is true; with new id "0" it is false unless the notice flag
        // is 5.
        if ((!TextUtils.isEmpty(newId) && !newId.equals("0") && !packetId.equals(newId)) || initData.getNoticeFlag() == 5) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRequestInitPermission(Context ctx) {
        return ConfigUtils.getMetaBoolean(ctx, "REQUEST_INIT_PERMISSION", true);
    }

    public static boolean isRequestReadPhoneState(Context ctx) {
        return ConfigUtils.getMetaBoolean(ctx, "REQUEST_READ_PHONE_STATE", true);
    }

    public static boolean isTestModeEnabled() {
        return false;
    }

    public static boolean isActivityAlive(Activity activity) {
        // isDestroyed exists only from API 17, so older devices are judged by isFinishing alone.
        return activity != null && !activity.isFinishing() && (!AndroidVersions.isApi17OrLater() || !activity.isDestroyed());
    }

    /**
     * Always returns true after showing the toast.
     */
    public static boolean showDataTestModeToast() {
        ToastUtil.showToast(AppHelper.getContext(), "Ew数据测试模式,切记关掉!");
        return true;
    }

    /**
     * The three directory getters differ only in the subdirectory and the DataPaths fallback they
     * pass to resolveDir.
     */
    public static String getImagesDir(Context ctx) {
        return resolveDir(ctx, "/images", DataPaths.IMAGES_PATH);
    }

    public static String getDownDir(Context ctx) {
        return resolveDir(ctx, "/down", DataPaths.DOWN_PATH);
    }

    public static String getCrashDir(Context ctx) {
        return resolveDir(ctx, "/crash", DataPaths.CRASH_PATH);
    }

    /**
     * Uses the external files directory plus "/rensavex" and the subdirectory only when that
     * version check passes; otherwise, or when external storage is unavailable, the DataPaths
     * default is returned.
     */
    private static String resolveDir(Context ctx, String subDir, String defaultVal) {
        String ret = defaultVal;
        if (AndroidVersions.isTargetBelowMarshmallowOnQ(ctx)) {
            File externalFilesDir = ctx.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return defaultVal;
            }
            // For example, an external files directory of /x/files with subDir "/down" gives
            // /x/files/rensavex/down.
            ret = externalFilesDir.getAbsolutePath() + "/rensavex" + subDir;
        }
        return ret;
    }

    /**
     * Returns silently for a null context, an empty path or a missing file. The APK's version code
     * and absolute path are stored as JSON under "update_info", which getUpdateInfo reads back.
     * Any exception in this sequence is logged and nothing is saved.
     */
    public static void saveUpdateInfo(Context ctx, String updateFilePath) {
        if (ctx == null || TextUtils.isEmpty(updateFilePath)) {
            return;
        }
        Context applicationContext = ctx.getApplicationContext();
        try {
            File apkFile = new File(updateFilePath);
            if (!apkFile.exists()) {
                return;
            }
            AppUtil.ApkInfo apkInfo = AppUtil.getApkInfo(applicationContext, apkFile.getAbsolutePath());
            LogUtil.debug(UpdateInfo.TAG, "saveUpdateInfo: AppInfo: " + apkInfo);
            // A null ApkInfo leaves any previously stored update info unchanged.
            if (apkInfo != null) {
                UpdateInfo updateInfo = new UpdateInfo(apkInfo.getVersionCode(), apkFile.getAbsolutePath());
                String jsonStr = updateInfo.toJsonStr();
                SPUtil.getInstance(applicationContext).putString("update_info", jsonStr);
                LogUtil.debug(UpdateInfo.TAG, "saveUpdateInfo: UpdateInfo: " + jsonStr);
            }
        } catch (Exception e) {
            LogUtil.warnWithCause(UpdateInfo.TAG, "saveUpdateInfo: error: ", e);
        }
    }

    /**
     * 获取SharedPreference中升级信息
     *
     * @param ctx Context
     * @return 升级信息
     */
    public static UpdateInfo getUpdateInfo(Context ctx) {
        // Reads without a default, so a missing key reaches fromJsonStr as an empty string.
        String updateInfoStr = SPUtil.getInstance(ctx).getString("update_info");
        return UpdateInfo.fromJsonStr(updateInfoStr);
    }

    public static String getOAID(Context context) {
        return SPUtil.getInstance(context).getString("OAID");
    }

    public static void saveOaid(Context ctx, String oaid) {
        // Stored through SPUtil.putString, so the OAID is encoded on disk and decoded again by
        // getOAID.
        SPUtil.getInstance(ctx).putString("OAID", oaid);
    }

    public static boolean isClearWhenExit(Context ctx) {
        return ConfigUtils.getMetaBoolean(ctx, "EWAN_SUPERSDK_CLEAR_WHEN_EXIT", true);
    }

    public static boolean isActivated(Context ctx) {
        // Any non-empty stored value counts as activated; its content is not checked.
        String activation = SPUtil.getInstance(ctx).getString("activation", "");
        return !TextUtils.isEmpty(activation);
    }

    /**
     * 是否已安装游戏
     * @param ctx Context
     * @return 是否已安装
     */
    public static boolean isAppInstalled(Context ctx) {
        String packName = getAppPackageName(ctx);
        return !TextUtils.isEmpty(packName) && AppUtil.isAppInstalled(ctx, packName);
    }

    /**
     * Only the first entry of a comma-separated list is used. "com.a,com.b" gives "com.a", while
     * ",com.b" gives an empty string because the first element is empty.
     */
    public static String getAppPackageName(Context ctx) {
        InitData initData = DataManager.getInstance().getInitData(ctx);
        String appPackageName = initData.getAppPackageName();
        if (TextUtils.isEmpty(appPackageName)) {
            return "";
        }
        String[] splitPkgNames = appPackageName.split("\\,");
        if (!TextUtils.isEmpty(splitPkgNames[0])) {
            return splitPkgNames[0];
        }
        return "";
    }

    public static boolean isSdkActivity(Activity activity) {
        // Matches either a BaseActivity instance or any class whose fully qualified name starts
        // with the given prefix.
        return activity != null && (activity instanceof BaseActivity || activity.getClass().getName().startsWith("cn.mibetia.supersdk"));
    }

    public static void saveMainActivityName(Activity activity) {
        if (activity != null) {
            SPUtil.getInstance(activity).putString("MainActivityName", activity.getClass().getName());
        }
    }

    /**
     * The manifest meta-data value takes precedence, and the name saved by saveMainActivityName is
     * the fallback. When neither exists, getString without a default returns "".
     */
    public static String getMainActivityName(Context ctx) {
        String nameFromMetaData = ConfigUtils.getMetaString(ctx, "EWAN_MAIN_ACTIVITY_NAME");
        if (TextUtils.isEmpty(nameFromMetaData)) {
            return SPUtil.getInstance(ctx).getString("MainActivityName");
        } else {
            return nameFromMetaData;
        }
    }

    public static boolean isMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        String mainActivityName = getMainActivityName(activity);
        // Compares fully qualified class names exactly, so a subclass of the main activity does
        // not match.
        return TextUtils.equals(mainActivityName, activity.getClass().getName());
    }

    public static boolean isTouristVerified(Context ctx) {
        // An absent key reads as false, because getBoolean without a default falls back to false.
        return SPUtil.getInstance(ctx).getBoolean("TouristVerified");
    }

    public static void setTouristVerified(Context ctx, boolean verified) {
        SPUtil.getInstance(ctx).putBoolean("TouristVerified", verified);
    }

    public static boolean isAuthRequired(Context ctx) {
        return DataManager.getInstance().getSettings(ctx).isAuthRequired();
    }
}
