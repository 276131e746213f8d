/*
 * Payment callback; SuperPlatform.pay maps channel success, cancel and failure onto these three
 * methods.
 */
package cn.mibetia.supersdk.open;

/**
 * 支付回调
 */
public interface SuperPayListener {

    void onComplete();

    void onCancel();

    void onFail(String message);
}
