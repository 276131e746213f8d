package com.rensavex.core.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * WebView回调接口,传达给页面内部
 */
public interface WebViewCallback2 extends BaseWebListener{

    /**
     * 页面开始
     * @param url : 加载的url
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 页面全部加载完成
     * @param url : 加载的url
     */
    void onPageFinished(WebView view, String url);

    /**
     * 是否截断Url
     */
    boolean shouldOverrideUrl(WebView view, String url);

    /**
     * JS调用桥的回调,     JS2And
     * @param key        function key
     * @param param      function param
     * @param content    execute result
     */
    void onJsCall(String key, String param, String content);
}
