/*
 * Wraps android.util.Log so each call writes only while debugEnabled is true. That flag starts
 * false and is set at runtime by initDebugFlag. It becomes true only with storage permission and a
 * flag file whose trimmed name hashes to a fixed value. limitDebug can afterwards switch logging
 * off but never on. Helpers also build tags with the "Ew_" prefix, kept within maxTagLength.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.util.Log;

import com.rensavex.common.util.permission.PermissionChecker2;

import java.io.File;

/**
 * Android System Logs Management Helpers. Logs are only written when enabled at runtime.
 */
public class LogUtil {

    private static final boolean DEBUG = true;

    public static final String TAG = LogUtil.class.getSimpleName();


    // 以Ew_前缀标志本APP的系统日志
    private static final String tagPrefix = "Ew_";

    /**
     * Longest tag, in characters, that addTagPrefix aims to produce.
     */
    private static final int maxTagLength = 23;

    private static final int prefixLength = tagPrefix.length();

    private static boolean debugEnabled = false;

    // 由于TAG加了前缀, 传入的TAG的length大于 maxTagLength - prefixLength 时会被截断
    public static String addTagPrefix(String tag) {
        // The prefix takes 3 characters, leaving 20 for the tag. A 25-character name keeps its
        // first 19 characters, giving 22 in total. A 20-character name is kept whole, giving 23.
        return (tag.length() > maxTagLength - prefixLength) ?
                tagPrefix + tag.substring(0, maxTagLength - prefixLength - 1) :
                tagPrefix + tag;
    }

    public static String tagOf(Class clazz) {
        return addTagPrefix(clazz.getSimpleName());
    }

    public static String prefixedTagOf(Class clazz) {
        // Adds the prefix a second time on top of tagOf, so the result starts "Ew_Ew_" and can
        // reach 26 characters.
        return tagPrefix + tagOf(clazz);
    }

    public static void verbose(String tag, String message) {
        if (debugEnabled) {
            Log.v(tag, message);
        }
    }

    /** 注意Log.x形式的重载, 减少开发的错误 **/
    public static void verboseFormat(String tag, String message, Object... args) {
        if (debugEnabled) {
            // The message is used as the String.format pattern, and formatting only happens when
            // logging is on.
            Log.v(tag, String.format(message, args));
        }
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    public static void debugFormat(String tag, String message, Object... args) {
        if (debugEnabled) {
            Log.d(tag, String.format(message, args));
        }
    }

    public static void info(String tag, String message) {
        if (debugEnabled) {
            Log.i(tag, message);
        }
    }

    public static void infoFormat(String tag, String message, Object... args) {
        if (debugEnabled) {
            Log.i(tag, String.format(message, args));
        }
    }

    public static void warn(String tag, String message) {
        if (debugEnabled) {
            Log.w(tag, message);
        }
    }

    public static void warnFormat(String tag, String message, Object... args) {
        if (debugEnabled) {
            Log.w(tag, String.format(message, args));
        }
    }

    public static void warnWithCause(String tag, String message, Throwable cause) {
        if (debugEnabled) {
            Log.w(tag, message, cause);
        }
    }

    public static void error(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    public static void errorFormat(String tag, String message, Object... args) {
        if (debugEnabled) {
            Log.e(tag, String.format(message, args));
        }
    }

    public static void errorWithCause(String tag, String message, Throwable cause) {
        if (debugEnabled) {
            Log.e(tag, message, cause);
        }
    }

    /**
     * Log output switch
     *
     * @param enabled whether logs are written
     */
    private static void setDebug(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Limit log output: can only disable, never enable
     *
     * @param enable Only `true` keeps the current state
     */
    public static void limitDebug(boolean enable) {
        // Logical AND, so false stays false and true leaves the current state unchanged.
        debugEnabled = debugEnabled && enable;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Init debug flag in runtime.
     * @param ctx application context
     */
    public static void initDebugFlag(final Context ctx) {
        // Without storage permission the flag file cannot be checked, so logging is forced off.
        if (PermissionChecker2.hasStoragePermission(ctx)) {
            setDebug(hasLogFlagFile(ctx));
        } else {
            setDebug(false);
        }
    }

    /**
     * 判断Debug日志开关打开：在存储目录的日志文件夹中放入指定名称的文件
     */
    private static boolean hasLogFlagFile(Context ctx){
        String LogFilesDir = "/EWanSdkLog";

        // The flag directory sits inside the directory returned by PrefsHelper.getStorageDir.
        File writeFlagFile = new File(PrefsHelper.getStorageDir(ctx), LogFilesDir);
        boolean debugEnabled = false;
        if (writeFlagFile.exists() && writeFlagFile.isDirectory()){
            File[] files = writeFlagFile.listFiles();
            if (files!=null && files.length>0){
                try{
                    // Drops the last four characters of the first listed file's name, hashes the
                    // rest with DigestUtil.hashString, and compares it with the fixed hex string.
                    // listFiles gives no fixed order. A name shorter than four characters throws,
                    // which is caught and leaves the flag false.
                    debugEnabled = DigestUtil.hashString(files[0].getName().substring(0, files[0].getName().length() - 4)).equals("490fadf94938a334b6823235fefb5d6c");

                }catch (Exception e){

                }
            }
        }
        // Stays false unless the directory exists, holds a file, and the hash matches.
        return debugEnabled;
    }
}
