package com.bytedance.applog;

import android.content.Context;

/**
 * 字节跳动 AppLog 统计 SDK 的替身(统计服务): 不上报任何数据, 只保存收到的开关和配置。
 */
public class AppLog {

    private static boolean enableLog;
    private static InitConfig initConfig;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }

    /** 收到的配置, 未初始化时为 null */
    public static InitConfig getInitConfig() {
        return initConfig;
    }
}
