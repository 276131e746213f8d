/*
 * Static readers of device and system facts, each computed fresh on every call.
 */
package com.solvomex.shendu.ewan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 设备信息工具
 */
public class DeviceUtil {

    /**
     * 网络类型：WIFI、MOBILE，无网络时为NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No manager, no active network, or a network that is not yet connected all count as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID may be null; UserActionLog.encode turns that into an empty parameter.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Empty only when there is no Wi-Fi service or no connection info; otherwise it is
        // whatever the system returns.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 屏幕分辨率，如1080x1920
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current metrics, so the order follows orientation: 1080x1920 in portrait
        // becomes 1920x1080 in landscape.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getSystemLanguage() {
        // Language code only, such as zh, with no region.
        return Locale.getDefault().getLanguage();
    }
}
