/*
 * Converts dp to pixels using the display density and scales sizes by the user's font scale; the
 * int variants round the exact value.
 */
package com.rensavex.common.util;

import android.content.Context;

/**
 * 尺寸换算工具类
 */
public class DensityUtil {

    /**
     * dp 转为 px
     */
    public static int dipToPx(Context ctx, int dp) {
        return dpToPx(ctx, dp);
    }

    public static int dpToPx(Context ctx, float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 1.5 is 15.0, giving
        // 15, and 3 dp is 4.5, giving 5.
        return (int) (dpToPxExact(ctx, dp) + 0.5F);
    }

    /**
     * dp 转为 px, 不取整
     */
    public static float dpToPxExact(Context ctx, float dp) {
        return dp * ctx.getResources().getDisplayMetrics().density;
    }

    /**
     * 按系统字体缩放比例缩放字号
     */
    public static float scaleSize(Context ctx, int size) {
        return size * ctx.getResources().getConfiguration().fontScale;
    }
}
