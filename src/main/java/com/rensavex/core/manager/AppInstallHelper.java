/*
 * Makes sure the companion app named by AppHelper.getAppPackageName is installed and new enough,
 * and separately looks up a service address while a loading indicator is shown. installApp reports
 * at once when a recent enough version is already installed. Otherwise it asks for storage
 * permission on target SDK 23 or later. doInstall then fetches a download URL, showDownloadDialog
 * lets the user download it, and the finished APK is handed to ApkInstallWatcher. Each way out of
 * that chain reaches the InstallListener through notifyInstalled, notifyCancelled or the watcher.
 * The static jump flag is kept here and read by FloatResManager.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.rensavex.common.util.AndroidVersions;
import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ToastUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.SdkApi;
import com.rensavex.core.bean.AppDownloadData;
import com.rensavex.core.callback.DownloadListener;
import com.rensavex.core.helper.ApkInstallWatcher;
import com.rensavex.core.helper.ApkInstallWatcher.InstallListener;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.LoadingManager;
import com.rensavex.core.view.DownloadAppDialog;
import com.rensavex.open.SimpleCallback;

import java.io.File;

public class AppInstallHelper {

    private static final String TAG = LogUtil.addTagPrefix("EwAppManager");
    
    /**
     * 跳转标记
     */
    private static boolean jump;
    
    
    /**
     * Read by FloatResManager.getFloatWindowStatus: while this is true, the floating window's
     * bubble tip is not shown.
     */
    public static boolean getJump() {
		return jump;
	}
    

	public static void setJump(boolean jump) {
		AppInstallHelper.jump = jump;
	}


	/**
     * 查询服务地址
     * 
     * @param activity
     *            当前Activity
     * @param callback
     *            回调
     */
    public static void loadScanData(final Activity activity, final ApiCallback<String> callback) {
    	// The indicator is shown before the request, and both result branches hide it before
    	// posting the result through AppHelper.runOnUiThread.
    	LoadingManager.getInstance().show(activity);
        SdkApi.queryServiceUrl(activity, new ApiCallback<String>() {
            @Override
            public void onSuccess(final String data) {
            	LoadingManager.getInstance().hide();
                if (callback != null) {
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                }
            }

            @Override
            public void onError(final int errCode, final String errData) {
            	LoadingManager.getInstance().hide();
                AppHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errCode, errData);
                    }
                });
            }
        });
    }
    
    /**
     * 安装APP
     * @param activity 当前activity
     * @param openFrom 来源
     * @param listener 完成后回调
     */
    public static void installApp(final Activity activity, final int openFrom,
                                  final InstallListener listener) {
        // Starts as false and becomes true only for an installed app whose versionCode is below
        // 4100; doInstall then uses it to pick the update wording.
        boolean needUpdate = false;

        //先判断包名
        final String packageName = AppHelper.getAppPackageName(activity);

        // An empty package name or an app that is not installed skips this block and goes straight
        // to the download path.
        if (!TextUtils.isEmpty(packageName) && AppUtil.isAppInstalled(activity, packageName)) {
            // 已安装对应包名的app
            PackageInfo packageInfo = AppUtil.getPackageInfo(activity, packageName);
            LogUtil.debug(TAG, "installApp: appInfo: " + packageInfo);

            // A null PackageInfo falls into the else branch and counts as installed. For example,
            // versionCode 4099 sets needUpdate and continues to the download, while 4100 reports
            // installed and returns.
            if (packageInfo != null && packageInfo.versionCode < 4100) {
                needUpdate = true;
            } else {
                //app已安装,通知已安装完成
                notifyInstalled(listener, packageName);
                return;
            }
        }

        // Copied into a final local so the permission callback below can capture it.
        final boolean finalNeedUpdate = needUpdate;
        if (AndroidVersions.isTargetSdkAtLeast23(activity)) {
            StoragePermissionHelper.requestStoragePermissionWithTips(activity, false, true, false, new SimpleCallback() {
                @Override
                public void callback(Object extra) {
                    boolean granted = (boolean) extra;
                    // A refusal ends the flow with onError on the listener; only a grant goes on
                    // to the download query.
                    if (!granted) {
                        notifyCancelled(listener);
                        return;
                    }

                    doInstall(activity, openFrom, finalNeedUpdate, listener);
                }
            });
        } else {
            // Below target SDK 23 no runtime permission is requested and the download query starts
            // at once.
            doInstall(activity, openFrom, finalNeedUpdate, listener);
        }
    }

    private static void doInstall(final Activity activity, final int openFrom,
                                  final boolean needUpdate, final InstallListener listener) {

    	// The indicator stays up for the whole queryFloatConfig request and is hidden first in
    	// both result branches.
    	LoadingManager.getInstance().show(activity);
        // 获取下载地址
        SdkApi.queryFloatConfig(activity, openFrom, new ApiCallback<AppDownloadData>() {
            @Override
            public void onSuccess(AppDownloadData data) {
            	LoadingManager.getInstance().hide();
                // A null result or an empty URL is reported as a parse failure: a toast is shown
                // and the listener gets onError.
                if (data == null || TextUtils.isEmpty(data.getUrl())) {
                    ToastUtil.show(activity, ResUtil.getString(activity, "my_string_error_json_parse"));
                    AppInstallHelper.notifyCancelled(listener);
                    return;
                }

                // 需要更新时使用更新提示文字
                String text = data.getBeforeDownloadTips();
                // For an outdated install, the server's pre-download tips are replaced by a local
                // string; the text shown during the download still comes from the server.
                if (needUpdate) {
                    text = ResUtil.getString(activity, "my_install_app_need_update");
                }
                // 结果在下载线程回来, 对话框在主线程显示
                final String tips = text;
                AppHelper.runOnUiThread(() -> showDownloadDialog(activity, data.getUrl(), tips, data.getDownloadTips(), needUpdate, listener));
            }

            @Override
            public void onError(int errCode, String errData) {
            	LoadingManager.getInstance().hide();
                // The server message is shown only when present; the listener is told about the
                // failure either way.
                if (!TextUtils.isEmpty(errData)) {
                    ToastUtil.show(activity, errData);
                }
                notifyCancelled(listener);
            }
        });
    }


    private static void showDownloadDialog(final Activity activity, final String downUrl,
            final String beforeDownloadTips,final String downloadText,
            final boolean needUpdate, final InstallListener listener) {

        // The dialog carries out the download. A finished file goes to ApkInstallWatcher with the
        // same listener, and a cancel reports onError.
        DownloadAppDialog.create(activity)
                .setUrl(downUrl)
                .setBeforeDownloadTips(beforeDownloadTips)
                .setDownloadTips(downloadText)
                .setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloaded(File apkFile) {
                        ApkInstallWatcher.getInstance().installApk(activity, apkFile, listener);
                    }

                    @Override
                    public void onCancel() {
                        AppInstallHelper.notifyCancelled(listener);
                    }
                })
                .showDialog();
    }

    
    /**
     * Both notifiers do nothing for a null listener and post the call through
     * AppHelper.runOnUiThread.
     */
    private static void notifyInstalled(final InstallListener listener, final String packageName) {
        if (listener != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onPackageAdded(packageName);
                }
            });
        }
    }
    

    /**
     * onError here covers every ending that is not an install: a denied permission, a failed or
     * empty config, and a cancelled dialog.
     */
    private static void notifyCancelled(final InstallListener listener) {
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
