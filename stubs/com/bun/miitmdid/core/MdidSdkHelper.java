package com.bun.miitmdid.core;

import android.content.Context;

/**
 * 设备标识 (OAID) SDK 的替身：它像一台不支持 OAID 的设备那样回答，
 * 返回“设备不支持”码 1008612，之后不再回调，由调用方走自己的兜底逻辑。
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return 1008612; // 设备不支持
    }
}
