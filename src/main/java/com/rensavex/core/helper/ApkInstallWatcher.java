/*
 * Starts an APK install and reports its progress. installApk reads package info from the file,
 * registers a PACKAGE_ADDED receiver, launches the installer through AppUtil, then posts onReady,
 * or onError when the file is missing, to the UI thread. When a package-added broadcast names the
 * same package as the file, the receiver unregisters itself and posts onPackageAdded. The
 * singleton holds one listener, one receiver and one apkInfo at a time, so a second installApk
 * call replaces all three.
 */
package com.rensavex.core.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.rensavex.common.util.AppUtil;

import java.io.File;

/**
 * 用于apk安装前后监听的类
 */
public class ApkInstallWatcher {
    // 静态变量
    private static ApkInstallWatcher instance = null;

    /**
     * Null whenever no receiver is registered; at most one is live at a time.
     */
    private PackageAddedReceiver packageReceiver = null;
    /**
     * Set by prepareInstall and compared against each incoming broadcast.
     */
    private AppUtil.ApkInfo apkInfo;

    private InstallListener installListener = null;

    public interface InstallListener {
        /**
         * 已发起apk安装.
         */
        void onReady();
        /**
         * 出错处理
         */
        void onError();
        /**
         * apk安装完成后的回调
         */
        void onPackageAdded(String pgName);
    }

    public static synchronized ApkInstallWatcher getInstance() {
        if (instance == null) {
            instance = new ApkInstallWatcher();
        }
        return instance;
    }

    /**
     * 注册监听
     */
    private void registerPackageReceiver(Context context) {
        try {
            // 先注销已注册的接收器
            unregisterPackageReceiver(context);
            // 注册拦截
            packageReceiver = new PackageAddedReceiver();
            IntentFilter packageFilter = new IntentFilter(
                    Intent.ACTION_PACKAGE_ADDED);
            // PACKAGE_ADDED intents carry a package: URI, so without this scheme the filter would
            // match nothing.
            packageFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, packageFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册
     */
    private void unregisterPackageReceiver(Context context) {
        try {
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安装apk
     */
    public void installApk(Context ctx, File localPath, final InstallListener listener) {
        // listener
        this.installListener = listener;
        if (localPath != null && localPath.exists()) {
            String localApkPath = localPath.getAbsolutePath();
            prepareInstall(ctx, localApkPath);
            if (listener != null) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onReady means only that the installer was launched; completion arrives
                        // later through onPackageAdded.
                        listener.onReady();
                    }
                });
            }
        } else {
            if (listener != null) {
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError();
                    }
                });
            }
        }
    }

    /**
     * 准备安装
     */
    private void prepareInstall(Context ctx, String localApkPath) {
        // apkInfo must be set before the receiver is registered, because onReceive compares
        // against it.
        apkInfo = AppUtil.getApkInfo(ctx, localApkPath);
        registerPackageReceiver(ctx);
        AppUtil.installApk(ctx, localApkPath, false);
    }

    private class PackageAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // For data "package:com.example.app" this yields "com.example.app".
                    String pkg = uri.getEncodedSchemeSpecificPart();
                    // Installs of other packages are ignored, and the receiver stays registered
                    // until the expected package arrives.
                    if (TextUtils.equals(pkg, apkInfo.getPackageName())) {
                        // 取消注册
                        unregisterPackageReceiver(context);

                        // 回调告诉apk安装完毕
                        if (installListener != null) {
                            AppHelper.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    installListener.onPackageAdded(pkg);
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
