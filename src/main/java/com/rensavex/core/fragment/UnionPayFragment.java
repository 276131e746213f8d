/*
 * Shows a UnionPay payment page by loading payParam as HTML into the WebView inherited from
 * BaseWebPayFragment. When a navigation URL contains onResultCallback, it reports success through
 * PayManager.handlePaySuccess and finishes the activity, posting both steps to mainHandler.
 */
package com.rensavex.core.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.rensavex.core.manager.PayManager;

/**
 * 银联支付页面。
 */
public class UnionPayFragment extends BaseWebPayFragment {

    public static final String FRAGMENT_NAME = "UnionPayFragment";

    private boolean resultHandled;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        resultHandled = true;
    }

    @Override
    protected void loadContent() {

        // payParam is used as the page's HTML itself, not as a URL to fetch, with no base URL.
        webView.loadDataWithBaseURL(null, payParam, "text/html", "utf-8", null);
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {

        // Returning true keeps the WebView from loading the callback URL; any other URL falls
        // through to the base class.
        if (url.contains(onResultCallback)) {
            // result callback url.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    finishPayment();
                    finishActivity();
                }
            });
            return true;
        } else {
            return super.shouldOverrideUrl(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The same check runs when a page starts loading, so the callback URL is also caught on
        // this path.
        if (url.contains(onResultCallback)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    finishPayment();
                    finishActivity();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!resultHandled) {
            // 页面销毁，但未处理结果，则处理支付结果。
            finishPayment();
        }
    }

    private void finishPayment() {
        PayManager.handlePaySuccess(activity);
    }

}
