/*
 * Reads application meta-data from the manifest through one private lookup. Every getter goes
 * through getMetaString, so values are handled as text, and a missing key or a failed lookup falls
 * back to null or to the given default.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class ConfigUtils {

    /**
     * Any lookup failure yields null, which the getters treat like a missing key; metaData itself
     * is null when the manifest declares none.
     */
    private static Bundle getMetaData(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取 meta-data 的值, 数字和布尔值也转为字符串, 不存在时返回 null
     */
    public static String getMetaString(Context ctx, String key) {
        Bundle metaData = getMetaData(ctx);
        Object value = metaData == null ? null : metaData.get(key);
        // String.valueOf turns a value the manifest stored as an integer or boolean into text, so
        // 1 becomes "1".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 获取布尔值, 不存在时返回 def
     */
    public static boolean getMetaBoolean(Context ctx, String key, boolean def) {
        String value = getMetaString(ctx, key);
        // Only "true", in any letter case, gives true; any other present value, including "1",
        // gives false rather than def.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    /**
     * 获取整数值, 不存在时返回 def
     */
    public static int getInt(Context ctx, String key, int def) {
        String value = getMetaString(ctx, key);
        // A present but non-numeric value throws NumberFormatException; only a missing key returns
        // def.
        return value == null ? def : Integer.parseInt(value);
    }
}
