/*
 * Null-tolerant wrappers over the JSONObject opt methods: a null object or a missing key yields
 * the given default, or zero, an empty string or false. The overloads funnel into
 * getStringOrDefault and getInt(obj, key, def).
 */
package com.rensavex.common.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON 读取工具类, 键不存在时返回默认值, 不抛出异常
 */
public class JsonUtil {

    /**
     * 获取字符串, 键不存在时返回 ""
     */
    public static String getString(JSONObject obj, String key) {
        return getStringOrDefault(obj, key, "");
    }

    public static String getStringOrDefault(JSONObject obj, String key, String def) {
        // optString turns numbers and booleans into text.
        return obj == null ? def : obj.optString(key, def);
    }

    /**
     * 获取整数, 键不存在时返回 0
     */
    public static int getInt(JSONObject obj, String key) {
        return getInt(obj, key, 0);
    }

    public static int getInt(JSONObject obj, String key, int def) {
        // A string value such as "12" is coerced to 12; a non-numeric value gives def.
        return obj == null ? def : obj.optInt(key, def);
    }

    public static int getIntOrDefault(JSONObject obj, String key, int def) {
        return getInt(obj, key, def);
    }

    public static long getLong(JSONObject obj, String key) {
        return obj == null ? 0L : obj.optLong(key, 0L);
    }

    public static float getFloat(JSONObject obj, String key) {
        // Read as a double and narrowed to float.
        return obj == null ? 0F : (float) obj.optDouble(key, 0D);
    }

    public static boolean getBoolean(JSONObject obj, String key) {
        // A string value "true", in any letter case, is coerced to true.
        return obj != null && obj.optBoolean(key, false);
    }

    /**
     * Map 转为 JSON 字符串
     */
    public static String toJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}
