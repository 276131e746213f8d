/*
 * Wraps a WebView supplied by the caller. The constructor stores the two listeners and then
 * configures that view in place. From those listeners it builds a CommonWebViewClient and a
 * CommonWebChromeClient, but only for listeners that are non-null, and attaches them. Callers then
 * load or POST pages through this helper and must call destroy when done. After destroy the helper
 * holds no view, so loadUrl and the post methods throw NullPointerException.
 */
package com.rensavex.core.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;

public class WebViewHelper {

    private static final String TAG = LogUtil.addTagPrefix("WebViewHelper");

    /**
     * Passed unchanged to CommonWebViewClient when the view client is built, and read nowhere else
     * here.
     */
    private int fromWhere;

    /// WebView 相关控件
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    /// 事件监听相关
    private BaseWebListener webViewEventHandler;
    private WebCallbackListener webChromeClientEventHandler;

    private WebView webView;

    public WebViewHelper(Activity act, WebView view,
                         BaseWebListener webViewListener,
                         WebCallbackListener webChromeClientListener,
                         int fromWhere) {
        // Same as the full constructor, with the translucent background always applied.
        this(act, view, webViewListener, webChromeClientListener, true, fromWhere);
    }


    public WebViewHelper(Activity act, WebView view,
                         BaseWebListener webViewListener,
                         WebCallbackListener webChromeClientListener,
                         boolean setBackgroundColor,
                         int fromWhere) {
        // The listeners must be assigned before createWebView runs, because configureWebView
        // builds the clients from them; a null listener leaves that client unset.
        this.webViewEventHandler = webViewListener;
        this.webChromeClientEventHandler = webChromeClientListener;
        this.fromWhere = fromWhere;

        this.webView = createWebView(act, view, setBackgroundColor);
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Returns null when no BaseWebListener was given, since no view client is created then.
     */
    public WebViewClient getWebViewClient() {
        return this.webViewClient;
    }

    /**
     * Returns null when no WebCallbackListener was given.
     */
    public WebChromeClient getWebChromeClient() {
        return this.webChromeClient;
    }


    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }


    public void postContent(String url, String content) {
        LogUtil.debug(TAG, "postUrl: " + url);
        // The string becomes bytes in the platform default charset, which is UTF-8 on Android; a
        // null content throws NullPointerException before anything is posted.
        this.webView.postUrl(url, content.getBytes());
    }

    public void postUrl(String url, byte[] params) {
        LogUtil.debug(TAG, "postUrl: " + url);
        this.webView.postUrl(url, params);
    }

    private WebView createWebView(Activity act, WebView webView, boolean setBackgroundColor) {
        // Only delegates; the passed WebView is configured in place and that same instance is
        // returned.
        return configureWebView(act, webView, setBackgroundColor);
    }

    /**
     * The lint suppression covers the setJavaScriptEnabled(true) call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private WebView configureWebView(Activity act, WebView webView, boolean setBackgroundColor) {

        if (setBackgroundColor) {
            // The colour is looked up by resource name through ResUtil; passing false keeps the
            // view's own background.
            webView.setBackgroundColor(ResUtil.getColor(act, "my_translucent"));
        }
        webView.setHorizontalScrollBarEnabled(true);// 水平滚动条
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 取消WebView中滚动或拖动到顶部、底部时的阴影

        /* 覆盖webview设置 */
        webView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放

        // 隐藏原生的缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true); // 支持js
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        webView.getSettings().setSaveFormData(true); // 保存表单数据
        webView.getSettings().setSavePassword(false); // 不保存密码
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 取消缓存
        webView.getSettings().setPluginState(WebSettings.PluginState.ON); // 支持插件
        webView.getSettings().setAllowFileAccess(false); // 禁止访问文件
        webView.getSettings().setAppCacheEnabled(false); // 不开启应用缓存
        // setLoadWithOverviewMode 和 setUseWideViewPort 共同实现了自适应屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setUseWideViewPort(true); // 支持 viewport 属性

        // setMixedContentMode exists only from API 21; compatibility mode lets the WebView decide,
        // per resource type, whether insecure content on a secure page loads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /* 设置web事件监听 */
        if (null == this.webViewClient) {
            // On a fresh helper this field is always null here, so the client is built once per
            // construction.
            this.webViewClient = createViewClient(act);
        }
        if (null != this.webViewClient) {
            webView.setWebViewClient(this.webViewClient);
            // The same client object is exposed to page JavaScript under the name
            // JsBridge.SDK_ITEM_CLICK_LISTENER; on API 17 and later, script can reach only its
            // methods annotated with @JavascriptInterface.
            webView.addJavascriptInterface(this.webViewClient, JsBridge.SDK_ITEM_CLICK_LISTENER); // Js被点击了的通知
        }

        if (null == this.webChromeClient) {
            this.webChromeClient = createChromeClient(act);
        }
        if (null != this.webChromeClient) {
            webView.setWebChromeClient(this.webChromeClient);
        }


        // setWebContentsDebuggingEnabled needs API 19 and is static, so it enables remote
        // debugging for every WebView in the process, and only when debug logging is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (LogUtil.isDebugEnabled()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        return webView;
    }

    private WebChromeClient createChromeClient(Activity act) {

        if (null == this.webChromeClientEventHandler) {
            return null;
        }
        // The listener must also implement WebViewCallback, or this cast throws ClassCastException
        // during construction.
        return new CommonWebChromeClient(act, (WebViewCallback) this.webChromeClientEventHandler);
    }

    private WebViewClient createViewClient(Activity act) {
        if (null == this.webViewEventHandler) {
            return null;
        }

        // Likewise the BaseWebListener must implement WebViewCallback2; fromWhere is forwarded as
        // given.
        return new CommonWebViewClient(act, (WebViewCallback2) this.webViewEventHandler, fromWhere);
    }

    /**
     * 销毁 webview
     */
    public void destroy() {
        if (null != webView) {
            // The view is detached from its parent before destroy(), as WebView expects to be out
            // of the view hierarchy when destroyed.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.setFocusable(true);
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            // Clearing the field makes a second destroy a no-op and makes later loads throw
            // NullPointerException instead of touching a destroyed view.
            webView = null;
        }
    }

}
