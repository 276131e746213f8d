/*
 * Process-wide single instance of CountdownTimer, created lazily with double-checked locking on a
 * volatile field, so all callers share one timer state.
 */
package com.rensavex.common.util;

/**
 * 全局共用的验证码倒计时
 */
public class CountDownManager extends CountdownTimer {

    private static volatile CountDownManager instance;

    private CountDownManager() {
    }

    public static CountDownManager getInstance() {
        if (instance == null) {
            synchronized (CountDownManager.class) {
                if (instance == null) {
                    instance = new CountDownManager();
                }
            }
        }
        return instance;
    }
}
