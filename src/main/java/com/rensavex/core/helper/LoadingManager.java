/*
 * Drives two loading indicators: a LoadingDialog shown over a given activity, and a separate
 * LoadingActivity that is closed through a listener or a broadcast. Dialog show and hide both post
 * their work to the UI thread, and showing first calls hide so that only one dialog is tracked.
 * exitRequested records a dismiss request so that code running later can check isExitRequested,
 * and openLoadingActivity resets it.
 */
package com.rensavex.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.activity.LoadingActivity;
import com.rensavex.core.view.LoadingDialog;

public class LoadingManager {

    private static final String TAG = LogUtil.addTagPrefix("LoadingUtils");

    /**
     * Broadcast action sent by dismissLoadingActivity when no listener is set; buildExitFilter
     * matches exactly this action.
     */
    public static final String EXIT_ACTION = "ExitLoadingActivity";

    /**
     * Volatile because it can be set and read from different threads.
     */
    private volatile boolean exitRequested;
    private LoadingExitListener exitListener;

    private LoadingDialog dialog;

    // single instance
    private static volatile LoadingManager instance;

    private LoadingManager() {}

    public static LoadingManager getInstance() {
        if (instance == null) {
            synchronized (LoadingManager.class) {
                if (instance == null) {
                    instance = new LoadingManager();
                }
            }
        }
        return instance;
    }

    public static IntentFilter buildExitFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(EXIT_ACTION);
        return filter;
    }

    public void show(Activity activity) {
        showInternal(activity, null);
    }

    public void showWithMessage(Activity activity, String msg) {
        showInternal(activity, msg);
    }

    private void showInternal(final Activity activity, final String msg) {
        hide();

        if (activity != null && !activity.isFinishing()) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // show() passes a null message, so the builder gets null rather than text.
                    dialog = new LoadingDialog.LoadingDialogBuilder(activity)
                            .setMessage(msg)
                            .build();
                    dialog.show();
                }
            });
        }
    }

    public void hide() {
        if (dialog != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The reference is cleared even when the dialog was no longer showing.
                        dialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void openLoadingActivity(Context context) {
        // Reset before starting, so a request left over from an earlier session cannot close the
        // new activity.
        exitRequested = false;
        LoadingActivity.start(context);
    }

    /**
     * 如果存在LoadingActivity，隐藏！
     */
    public void dismissLoadingActivity(Context ctx) {
        LogUtil.debug(TAG, "hideLoadingActivity");

        // 请求退出
        exitRequested = true;
        // 根据监听器监听是否发送广播
        if (exitListener != null) {
            exitListener.onExit();
        } else {
            Intent it = new Intent();
            it.setAction(EXIT_ACTION);
            // The intent carries only the action, so any receiver registered with buildExitFilter
            // receives it.
            ctx.sendBroadcast(it);
        }
    }

    public void setExitListener(LoadingExitListener listener) {
        this.exitListener = listener;
    }

    public boolean isExitRequested() {
        return exitRequested;
    }

    // exit
    public interface LoadingExitListener {
        void onExit();
    }
}
