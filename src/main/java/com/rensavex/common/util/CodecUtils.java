/*
 * Base64 without line breaks, converted to and from char arrays; decode expects input encoded the
 * same way.
 */
package com.rensavex.common.util;

import android.util.Base64;

/**
 * 存储数据的编解码(Base64)
 */
public class CodecUtils {

    public static char[] encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP).toCharArray();
    }

    /**
     * 解码, 数据不是 Base64 时抛出 IllegalArgumentException
     */
    public static byte[] decode(char[] data) {
        // The char array is copied into a String before decoding.
        return Base64.decode(new String(data), Base64.NO_WRAP);
    }
}
