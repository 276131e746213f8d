package com.rensavex.open;

/**
 * 初始化回调
 */
public interface MyInitListener {

    /**
     * 初始化成功
     */
    void onSuccess();
}
