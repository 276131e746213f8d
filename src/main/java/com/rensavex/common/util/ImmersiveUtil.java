/*
 * Adjusts a window's system bars by OR-ing flags into, or clearing them from, the decor view's
 * current system UI visibility, so flags that are already set survive. applyImmersive picks its
 * path by API level, while the navigation methods add or remove the same flag set. A null window
 * is ignored.
 */
package com.rensavex.common.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏和导航栏工具类
 */
public class ImmersiveUtil {

    /**
     * Kept in one constant so showNavigationBar clears exactly what hideNavigationBar sets; the
     * sticky immersive flag lets a swipe show the bars briefly.
     */
    private static final int HIDE_NAVIGATION_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    /**
     * 透明状态栏, 内容延伸到状态栏下
     */
    public static void applyImmersive(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would override setStatusBarColor, so it is cleared and drawing
            // of bar backgrounds enabled first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            // The layout flags let content draw under the status bar without hiding the bar.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Before Android 5 only the translucent flag is available, which gives a tinted rather
            // than fully clear bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 隐藏导航栏
     */
    public static void hideNavigationBar(Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | HIDE_NAVIGATION_FLAGS);
        }
    }

    /**
     * 显示导航栏
     */
    public static void showNavigationBar(Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~HIDE_NAVIGATION_FLAGS);
        }
    }
}
