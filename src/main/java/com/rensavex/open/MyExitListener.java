package com.rensavex.open;

/**
 * 退出回调
 */
public interface MyExitListener {

    /**
     * 由游戏弹出自己的退出确认
     */
    void exitByCp();

    /**
     * 用户已在 SDK 的退出确认中选择退出
     */
    void exitBySDK();
}
