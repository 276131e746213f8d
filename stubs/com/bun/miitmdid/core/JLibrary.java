package com.bun.miitmdid.core;

import android.content.Context;

/**
 * 设备标识 (OAID) SDK 的替身：本机不带厂商的 OAID 服务，加载入口什么也不做。
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
