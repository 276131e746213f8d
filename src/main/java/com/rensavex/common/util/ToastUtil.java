/*
 * Shows toasts from any thread: show displays the toast at once when already on the main looper
 * and otherwise posts it there, and a null context does nothing. The other methods are short-toast
 * aliases.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具类, 在任意线程调用, 总在主线程显示
 */
public class ToastUtil {

    /**
     * 显示短时 Toast
     */
    public static void show(Context ctx, String msg) {
        show(ctx, msg, false);
    }

    /**
     * 显示 Toast
     *
     * @param isLong 是否长时显示
     */
    public static void show(final Context ctx, final String msg, final boolean isLong) {
        if (ctx == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is created right away rather than posted, so it appears in
        // call order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static void showShort(Context ctx, String msg) {
        show(ctx, msg, false);
    }

    public static void showToast(Context ctx, String msg) {
        show(ctx, msg, false);
    }
}
