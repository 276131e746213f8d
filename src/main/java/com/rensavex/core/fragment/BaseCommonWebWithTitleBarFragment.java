/*
 * Adds a title bar to the web fragment: a different layout, a TitleBar bound in initView, and left
 * and right clicks that go back in the web view or exit. After each page finishes, the left icon
 * is shown only while the web view has history to go back to.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.rensavex.core.view.TitleBar;

/**
 * 带有 Title Bar 的 webView 基类页面.
 */

public abstract class BaseCommonWebWithTitleBarFragment extends BaseCommonWebFragment implements TitleBar.TitleBarListener {

    // 页面标题
    protected TitleBar titleBar;

    @Override
    protected String getLayoutResName() {
        return "my_fragment_common_webview_with_title_bar";
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // super runs first so that webView and progressBar are found before the title bar is set
        // up.
        super.initView(view, savedInstanceState);

        titleBar = findViewInRoot(view, "my_title_bar");
        titleBar.bind(activity, this);

        // getTitle is called here, inside onCreateView, so a subclass must have its title ready by
        // initData.
        setupTitleBar();
    }

    // 设置 title bar 显示 Icon
    protected void setupTitleBar() {
        // The left icon starts hidden and is toggled in onPageFinished.
        titleBar.setLeftIconVisible(false)
                .setLeftText(getTitle())
                .setRightIcon("my_title_close");
    }

    @Override
    protected String getTitle() {
        // The null defaults leave the title text and page id to subclasses.
        return null;
    }

    @Override
    public String getPageId() {
        return null;
    }

    //*******************	redirect , Callback	**************************//

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webView.canGoBack()) { //可以返回过去
            titleBar.setLeftIconVisible(true);
        } else {
            titleBar.setLeftIconVisible(false);
        }
    }

    /**
     * Empty default, so this page loads nothing unless a subclass overrides it.
     */
    @Override
    protected void loadContent() {
    }


    //********************	Title Bar Operation	*********************//

    // 返回上一级页面
    protected void goBackInWebView() {
        // Does nothing on the first page, unlike handleBack, which exits there.
        if (webView.canGoBack()) {
            webView.goBack(); //返回上一个网页
        }
    }

    // 退出 Fragment
    protected void exitFragment() {
        exit();
    }

    @Override
    public void onLeftClick() {
        goBackInWebView();
    }

    @Override
    public void onRightClick() {
        exitFragment();
    }

}
