/*
 * Receives the fake and real progress animations and is told when fake progress starts and ends.
 */
package com.rensavex.core.webview;

import android.view.animation.Animation;

/**
 * 假进度监听器
 */
public interface FakeProgressListener {

    void onProgressAnimReady(Animation anim);

    /**
     * 开始执行动画
     */
    void onFakeProgressStart();

    /**
     * 结束动画
     */
    void onFakeProgressEnd();
}
