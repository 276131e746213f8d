/*
 * Answers version questions about the running device through Build.VERSION.SDK_INT, and about the
 * app through the targetSdkVersion in its ApplicationInfo. Many methods are name aliases that
 * delegate to an API-number check, so both spellings always agree.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.os.Build;

public class AndroidVersions {
    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * A null context yields 0, which makes every target-SDK check below return false.
     */
    public static int getTargetSdkVersion(Context ctx) {
        if (ctx == null) {
            return 0;
        }
        return ctx.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isTargetSdkAtLeast22(Context ctx) {
        // LOLLIPOP_MR1 is API level 22.
        return getTargetSdkVersion(ctx) >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isTargetSdkAtLeast23(Context ctx) {
        // M is API level 23.
        return getTargetSdkVersion(ctx) >= Build.VERSION_CODES.M;
    }

    public static boolean isApi16OrLater() {
        // JELLY_BEAN is API level 16; the other device checks compare SDK_INT against level 17,
        // 19, 21, 22, 23, 24, 26, 28 or 29 in the same way.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Alias; the name-based methods all delegate to their numbered counterparts.
     */
    public static boolean isJellyBeanOrLater() {
        return isApi16OrLater();
    }

    public static boolean isApi17OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return isApi17OrLater();
    }

    public static boolean isApi19OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isKitKatOrLater() {
        return isApi19OrLater();
    }

    public static boolean isAtLeastLollipop() {
        return isLollipopOrLater();
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isApi22OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isMarshmallowOrLater() {
        return isApi23OrLater();
    }

    public static boolean isApi23OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isNougatOrLater() {
        return isApi24OrLater();
    }

    public static boolean isApi24OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isOreoOrLater() {
        return isApi26OrLater();
    }

    public static boolean isApi26OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isPieOrLater() {
        return isApi28OrLater();
    }

    public static boolean isApi28OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean isQOrLater() {
        return isApi29OrLater();
    }

    public static boolean isApi29OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * True for an app targeting below 23 (or a null context) while running on API 29 or later.
     */
    public static boolean isTargetBelowMarshmallowOnQ(Context ctx) {
        return !isTargetSdkAtLeast23(ctx) && isApi29OrLater();
    }
}
