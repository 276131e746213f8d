/*
 * Keeps one click timestamp for the whole process, so a counted click anywhere suppresses the next
 * click within 500 ms; the three public checks run the same test.
 */
package com.rensavex.common.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 距上一次有效点击不足 500 毫秒时返回 true, 此次点击应忽略
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click yet. Rejected clicks do not move the timestamp, so
        // clicks at 0, 300 and 600 ms after the first return false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static boolean isDoubleClick() {
        return isFastClick();
    }
}
