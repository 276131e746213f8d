/*
 * Receives MainActivity messages on the main thread and acts on one code: a FileTransVerData
 * payload is added to the download total, and any other payload hides the web view.
 */
package com.solvomex.shendu.ewan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvomex.shendu.ewan.vo.FileTransVerData;

import java.lang.ref.WeakReference;

/**
 * 主线程消息处理：文件下载完成累计大小，关闭网页弹窗
 */
public class ContactHandler extends Handler {
    /**
     * Weak, so a queued message does not keep a finished activity alive; once it is collected,
     * messages are dropped.
     */
    private final WeakReference<MainActivity> activityRef;

    public ContactHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        // Every other message code is ignored, as is everything after the activity is gone.
        if (activity == null || msg.what != MainActivity.HIDE_WEB_CONTENT) {
            return;
        }
        // DOWN_LOAD_ONE_FILE 与 HIDE_WEB_CONTENT 同为1，以消息对象区分
        if (msg.obj instanceof FileTransVerData) {
            activity.addTotalDownSize((FileTransVerData) msg.obj);
        } else {
            activity.hideWebView();
        }
    }
}
