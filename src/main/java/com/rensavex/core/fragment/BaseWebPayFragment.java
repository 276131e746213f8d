/*
 * Web payment page that loads a pay URL with its parameters in the title bar web view. initData
 * reads the title, URL, parameters, result callback name, order id and HTTP method, from saved
 * state when there is any and from arguments otherwise. onSaveInstanceState writes them back under
 * the same keys. loadContent sends a GET with a query string or a POST with an encoded body. Going
 * back from the first page, the title bar close and handleBack all run exit, which asks the user
 * before cancelling the payment.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebView;

import com.rensavex.core.manager.PayManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 带有 web view 以及 title bar 的支付 fragment.
 */

public abstract class BaseWebPayFragment extends BaseCommonWebWithTitleBarFragment {

    /**
     * Filled from bundle keys "title", "url", "param", "onResult" and "order"; the method comes
     * from "method".
     */
    protected String title, payUrl, orderId, payParam, onResultCallback;
    protected String method;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Saved state is read first, so values survive recreation; on first creation the arguments
        // must be set.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            payUrl = savedInstanceState.getString("url");
            payParam = savedInstanceState.getString("param");
            onResultCallback = savedInstanceState.getString("onResult");
            orderId = savedInstanceState.getString("order");
            method = savedInstanceState.getString("method");
        } else {
            title = getArguments().getString("title");
            payUrl = getArguments().getString("url");
            payParam = getArguments().getString("param");
            onResultCallback = getArguments().getString("onResult");
            orderId = getArguments().getString("order");
            method = getArguments().getString("method");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that initData reads.
        outState.putString("title", title);
        outState.putString("url", payUrl);
        outState.putString("param", payParam);
        outState.putString("onResult", onResultCallback);
        outState.putString("order", orderId);
        outState.putString("method", method);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void loadContent() {
        // method must be non-null; any case of "get" loads payUrl with "?" and payParam after it,
        // for example payParam "a=1&b=2".
        if (method.toLowerCase().equals("get")) {
            webController.loadUrl(payUrl + "?" + payParam);
        } else {
            try {
                // Every other method, including "post", posts the whole parameter string
                // URL-encoded, so "a=1&b=2" becomes "a%3D1%26b%3D2".
                webController.postContent(payUrl, URLEncoder.encode(payParam, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty on purpose, so the left icon keeps the hidden state that setupTitleBar gave it and is
     * not toggled per page.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    protected void goBackInWebView() {
        // Unlike the parent, the first page goes on to exit(), which shows the leave-payment
        // dialog.
        if (webView.canGoBack()) {
            webView.goBack(); // 返回上一个网页
        } else {
            exit();
        }
    }

    /**
     * 显示退出支付对话框.
     */
    @Override
    protected void exit() {
        // Overrides BaseFragment.exit, so handleBack and the right title bar click ask for
        // confirmation instead of finishing directly.
        showFullConfirmDialog(getString("my_exit_pay"),
                getString("my_exit_pay_msg"),
                getString("my_exit_pay_negative"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayManager.handlePayCancel(activity);
                        dialog.dismiss();
                        finishActivity();
                    }
                },
                getString("my_exit_pay_positive"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Each concrete payment page must supply its own page id.
     */
    @Override
    public abstract String getPageId();
}
