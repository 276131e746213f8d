/*
 * Init callback for the game; SuperPlatform.init forwards the channel SDK's init success to
 * onSuccess.
 */
package cn.mibetia.supersdk.open;

/**
 * 初始化回调
 */
public interface SuperInitListener {

    void onSuccess();

    void onFail(String msg);
}
