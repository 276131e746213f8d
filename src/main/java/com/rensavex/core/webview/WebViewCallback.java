package com.rensavex.core.webview;

import android.content.Intent;
import android.webkit.WebView;

/**
 * WebChromeClient 回调接口,传达给页面内部
 */
public interface WebViewCallback extends WebCallbackListener {

    /**
     * 加载进度变化
     */
    void onProgressChanged(WebView view, int newProgress);

    /**
     * 收到页面标题
     */
    void onReceivedTitle(WebView view, String title);

    /**
     * 页面请求打开其他界面并等待结果
     */
    void startActivityForResult(Intent intent, int requestCode);

    /**
     * 打开其他界面并等待结果，由页面自己调用 startActivityForResult
     */
    void startActivityForResultCompat(Intent intent, int requestCode);

    /**
     * 显示加载提示
     * @param msg 提示内容
     */
    void onLoadingShown(String msg);

    /**
     * 加载结束
     */
    void onLoadingDone();

    /**
     * 网页界面不处理地址变化
     */
    @Override
    default void onUrlChanged(String url) {
    }

    /**
     * 网页界面不处理刷新
     */
    @Override
    default void onReload() {
    }
}
