/*
 * Declares only a nested callback interface that receives one string message.
 */
package org.egret.runtime.launcherInterface;

/**
 * Egret 引擎播放器接口的替身（stand-in）：只有启动器注册的回调接口。
 */
public interface INativePlayer {

    /**
     * 游戏JS调用原生的回调
     */
    interface INativeInterface {
        void callback(String message);
    }
}
