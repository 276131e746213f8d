/*
 * Shows a loading screen that the user can't leave with the back key and that closes on any of
 * three signals. The signals are a broadcast carrying LoadingManager.EXIT_ACTION, a call to onExit
 * from LoadingManager's exit listener, and an exit request already pending when the screen
 * resumes. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.rensavex.core.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.LoadingManager;

public class LoadingActivity extends BaseActivity implements LoadingManager.LoadingExitListener {
    private static final String TAG = LogUtil.addTagPrefix("LoadingActivity");

    protected BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored; only LoadingManager's exit action
            // finishes the screen.
            if (intent != null && LoadingManager.EXIT_ACTION.equals(intent.getAction())) {
                LogUtil.warn(TAG, "onReceive: hideCwLoading");
                finishSafely();
            }
        }
    };

    public static void start(Context context) {
        AppHelper.startActivityClass(context, LoadingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("my_activity_loading"));
        // Both channels are hooked up at creation; the receiver is paired with the
        // unregisterReceiver in onDestroy.
        registerReceiver(exitReceiver, LoadingManager.buildExitFilter());
        LoadingManager.getInstance().setExitListener(this);
    }

    /**
     * Empty on purpose: the back key does nothing, so only an exit signal closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches an exit request that the broadcast and listener paths did not act on before the
        // screen resumed, so a late-starting screen still closes.
        if (LoadingManager.getInstance().isExitRequested()) {
            finishSafely();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }

    @Override
    public void onExit() {
        LogUtil.debug(TAG, "hideCwLoading");
        finishSafely();
    }
}
