/*
 * Screen queries and a window screenshot. Orientation is read from the activity's current
 * configuration and the size from DeviceInfo. saveWindowScreenshot draws the window's decor view
 * into a bitmap and inserts it into the system image gallery.
 */
package com.rensavex.common.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

/**
 * 屏幕相关工具类
 */
public class ScreenUtils {

    private static final String TAG = LogUtil.addTagPrefix("ScreenUtils");

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Activity activity) {
        return DeviceInfo.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return DeviceInfo.getScreenHeight(activity);
    }

    /**
     * 将窗口内容截图保存到相册
     *
     * @return 是否保存成功
     */
    public static boolean saveWindowScreenshot(Activity activity, Window window) {
        try {
            View view = window.getDecorView();
            // Uses the decor view's current size; before layout, the width or height is 0,
            // createBitmap throws, and the catch below returns false.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // A millisecond timestamp keeps each title and description distinct.
            String title = "screenshot_" + System.currentTimeMillis();
            // insertImage returns null when the gallery insert fails, and that becomes false.
            return MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title) != null;
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "saveWindowScreenshot error", e);
            return false;
        }
    }
}
