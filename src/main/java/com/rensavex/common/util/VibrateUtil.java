/*
 * Vibrates once for VIBRATE_MILLIS, 100 ms, when the device has a vibrator, and does nothing
 * otherwise.
 */
package com.rensavex.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 震动工具类
 */
public class VibrateUtil {

    private static final long VIBRATE_MILLIS = 100;

    /**
     * 短暂震动一次
     */
    public static void vibrate(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
