/*
 * Callback for a page's URL changes and reload requests.
 */
package com.rensavex.core.webview;

public interface WebCallbackListener {

    /**
     * Uri变化回调
     * @param url
     */
    void onUrlChanged(String url);

    /**
     * 页面刷新
     */
    void onReload();
}
