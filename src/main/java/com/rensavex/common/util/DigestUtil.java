/*
 * Hex MD5 of UTF-8 text; digest and hashString make the same call, so all three methods return the
 * same 32-character string for one input.
 */
package com.rensavex.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class DigestUtil {

    /**
     * MD5 摘要, 32 位小写十六进制
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff stops sign extension, so each byte becomes exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 签名摘要(MD5)
     */
    public static String digest(String s) {
        return md5(s);
    }

    public static String hashString(String s) {
        return md5(s);
    }
}
