package com.rensavex.core.webview;

/**
 * WebView回调接口,传给外部页面的回调
 */

public interface BaseWebListener {

    /**
     * 接收到Web消息
     * @param msg
     */
    void onWebMessage(String msg);

    /**
     * 接收到Web关闭命令
     */
    void onWebClose();
}
