/*
 * Passes button callbacks to a dialog Activity. showDialog stores both listeners in the singleton
 * and starts MyDialogActivity with only the texts, so the callbacks are reachable only through
 * getLeftListener and getRightListener. Each showDialog call replaces both listeners, so only the
 * most recent dialog's callbacks can be retrieved.
 */
package com.rensavex.core.helper;

import android.app.Activity;
import android.content.Context;

import com.rensavex.core.activity.MyDialogActivity;

public class DialogManager {
    // static
    private static DialogManager instance;

    private DialogActionListener leftListener;
    private DialogActionListener rightListener;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取提示框的左按钮事件监听
     */
    public DialogActionListener getLeftListener() {
        return leftListener;
    }

    public DialogActionListener getRightListener() {
        return rightListener;
    }

    /**
     * 提示框
     */
    public void showDialog(final Context ctx, String title, String message, String leftText, DialogActionListener leftListener,
                           String rightText, DialogActionListener rightListener) {
        // Null listeners are stored as given, which clears any earlier callback for that button.
        this.leftListener = leftListener;
        this.rightListener = rightListener;

        // 启动Activity
        MyDialogActivity.start(ctx, title, message, leftText, rightText);
    }

    /**
     * 提示框按钮点击回调
     */
    public interface DialogActionListener {
        void onDialogClick(Activity activity);
    }

}
