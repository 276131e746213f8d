/*
 * Alipay web payment page: it hands Alipay app links to PayManager, treats the result callback URL
 * as payment success, and lets BaseWebPayFragment handle other web links. It blocks all other
 * schemes.
 */
package com.rensavex.core.fragment;

import android.text.TextUtils;
import android.webkit.WebView;

import com.rensavex.core.manager.PayManager;

public class AliPayFragment extends BaseWebPayFragment {
    public static final String FRAGMENT_TAG = "AliPayFragment";

    @Override
    public String getPageId() {
        return FRAGMENT_TAG;
    }

    @Override
    protected String getTitle() {
        return getString("my_title_alipay");
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // 调用支付宝支付
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            PayManager.doAliPayWap(activity, url);
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            // 跳转回链接，直接返回成功，并继续当前流程
            if (!TextUtils.isEmpty(onResultCallback)) {
                if (url.startsWith(onResultCallback) || url.contains(onResultCallback)) {
                    // Any http(s) URL that starts with or contains onResultCallback counts as
                    // success. Returning true stops the WebView from loading it, and posting to
                    // mainHandler runs the success handling and finish after this callback
                    // returns.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PayManager.handlePaySuccess(activity);
                            finishActivity();
                        }
                    });
                    return true;
                }
            }
            return super.shouldOverrideUrl(view, url);
        }
        // 其他协议的链接一律拦截
        return true;
    }
}
