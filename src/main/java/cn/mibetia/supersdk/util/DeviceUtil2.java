/*
 * Thin wrapper: a device counts as ready when NetworkUtils reports any connection, whatever its
 * type.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;

import com.rensavex.common.util.NetworkUtils;

/**
 * 设备状态工具类
 */
public class DeviceUtil2 {

    /**
     * 设备是否可以发起请求(有可用网络)
     */
    public static boolean isReady(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
