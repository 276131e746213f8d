/*
 * Classifies the current connection using DeviceInfo.getNetworkType, where -1 means no network and
 * other values are compared with ConnectivityManager types. getNetworkType refines a mobile
 * connection into 2G, 3G or 4G using the TelephonyManager subtype, and anything it cannot place
 * becomes NETWORK_UNKNOWN.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    /**
     * 网络类型
     */
    public enum NetworkType {
        NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context ctx) {
        // Any value other than -1 counts as available, including connection types this class does
        // not name.
        return DeviceInfo.getNetworkType(ctx) != -1;
    }

    /**
     * 当前是否移动网络
     */
    public static boolean isMobileNetwork(Context ctx) {
        return DeviceInfo.getNetworkType(ctx) == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 获取当前网络类型
     */
    public static NetworkType getNetworkType(Context ctx) {
        int type = DeviceInfo.getNetworkType(ctx);
        if (type == -1) {
            return NetworkType.NETWORK_NO;
        }
        if (type == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Non-Wi-Fi, non-mobile connections stop here, so the telephony lookup runs only for
        // mobile connections.
        if (type != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        int subType;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // This can throw, for example a SecurityException without phone-state permission on
            // newer Android, or a NullPointerException if no service is returned; both are
            // reported as unknown.
            subType = tm.getNetworkType();
        } catch (Exception e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Subtypes are grouped by generation, so EDGE gives 2G and HSPAP gives 3G; LTE is the only
        // subtype mapped to 4G.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            // Newer subtypes such as NR, and unrecognized values including NETWORK_TYPE_UNKNOWN,
            // end up here.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
