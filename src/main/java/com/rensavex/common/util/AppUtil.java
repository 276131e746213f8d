/*
 * Static helpers over PackageManager, ActivityManager and Intents for the running app: thread and
 * process checks, package and APK lookups, opening links, launching the installer and ending the
 * process. The methods are independent of each other. On Android 7 and later, installApk needs a
 * FileProvider registered under the app's package name plus .fileprovider. Lookup failures are
 * mostly logged or turned into null instead of being thrown.
 */
package com.rensavex.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 应用相关工具类
 */
public class AppUtil {

    private static final String TAG = LogUtil.addTagPrefix("AppUtil");

    /**
     * 当前是否主线程
     */
    public static boolean isMainThread() {
        // myLooper is null on threads without a looper, so those threads report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 用浏览器打开链接
     */
    public static void openUrl(Activity activity, String url) {
        try {
            // Any launch failure, such as no app able to view the URI, is logged and swallowed, so
            // the caller gets no signal.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "openUrl error: " + url, e);
        }
    }

    public static boolean isAppInstalled(Context ctx, String pkg) {
        return getPackageInfo(ctx, pkg) != null;
    }

    /**
     * 获取已安装应用的包信息, 未安装时返回 null
     */
    public static PackageInfo getPackageInfo(Context ctx, String pkg) {
        try {
            // Flags 0 asks for the basic record only; a missing package raises
            // NameNotFoundException, which becomes null.
            return ctx.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context ctx) {
        // Android 9 and later expose the name directly, so the scan of the process list is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // On older versions the name comes from matching this process's pid in the running list;
        // null is returned if the list is null or has no match.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context ctx) {
        // toString turns the CharSequence label, which may carry styling, into plain text.
        return ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString();
    }

    /**
     * 解析 apk 文件的包名和版本号, 解析失败时返回 null
     */
    public static ApkInfo getApkInfo(Context ctx, String apkPath) {
        // Flags 0 parses only the archive's basic manifest data; a missing or unreadable file
        // yields null rather than an exception.
        PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : new ApkInfo(info.packageName, info.versionCode);
    }

    /**
     * 安装 apk, 非 Activity 的 Context 总是在新任务中打开安装界面
     *
     * @param isNeedTask 是否在新任务中打开
     */
    public static void installApk(Context ctx, String apkPath, boolean isNeedTask) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7, file URIs may not be passed to other apps, so a content URI from the
        // app's FileProvider is used; getUriForFile throws if the provider's paths do not cover
        // the APK's directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk);
            // Without this grant the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws, so the flag is forced there regardless of isNeedTask.
        if (isNeedTask || !(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Not wrapped in a try, so a missing installer or a FileProvider error reaches the caller
        // as an exception.
        ctx.startActivity(intent);
    }

    /**
     * 应用是否不在前台
     */
    public static boolean isAppInBackground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Uses the same pid scan as getProcessName; only IMPORTANCE_FOREGROUND counts as
        // foreground, so a process that is visible but not focused is reported as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Not finding its own pid, or getting a null list, is treated as being in the background.
        return true;
    }

    /**
     * 结束当前进程
     */
    public static void killProcess(Context ctx) {
        // Kills the current process at once, so no further lifecycle callbacks run in it.
        Process.killProcess(Process.myPid());
    }

    /**
     * apk 文件信息
     */
    public static class ApkInfo {
        private final String packageName;
        private final int versionCode;

        ApkInfo(String packageName, int versionCode) {
            this.packageName = packageName;
            this.versionCode = versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        @Override
        public String toString() {
            return "ApkInfo{packageName=" + packageName + ", versionCode=" + versionCode + "}";
        }
    }
}
