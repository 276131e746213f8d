/*
 * Forwards system connectivity-change broadcasts to MainActivity.onNetworkStateChanged. The static
 * helpers pair registration with setting and clearing the activity link.
 */
package com.solvomex.shendu.ewan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络变化广播，通知MainActivity
 */
public class NetStateChangeListener extends BroadcastReceiver {
    private MainActivity activity;

    /** 注册网络变化广播，context 为 MainActivity 时通知它 */
    public static void registerReceiver(Context context, NetStateChangeListener listener) {
        // Any other context still registers, but onReceive then finds no activity and ignores the
        // broadcast.
        if (context instanceof MainActivity) {
            listener.activity = (MainActivity) context;
        }
        context.registerReceiver(listener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 注销网络变化广播 */
    public static void unregisterReceiver(Context context, NetStateChangeListener listener) {
        context.unregisterReceiver(listener);
        // Cleared after unregistering, so a listener that is still referenced holds no activity.
        listener.activity = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null) {
            activity.onNetworkStateChanged();
        }
    }
}
