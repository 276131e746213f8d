package com.rensavex.open;

/**
 * 支付回调
 */
public interface MyPayListener {

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 取消支付
     */
    void onCancel();

    /**
     * 支付失败
     */
    void onFail();
}
