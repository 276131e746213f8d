/*
 * Shows a login notice in a web view with its own back and close buttons. The URL comes from the
 * arguments on first creation and from saved state after re-creation. The back button shows only
 * while the web view has history. Closing goes through exit, which reports the notice as finished
 * to MessageManager once and then leaves the page.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.manager.MessageManager;

/**
 * 登录公告页面，关闭时通知 MessageManager 公告结束
 */
public class MessageFragment extends BaseCommonWebFragment implements View.OnClickListener {

    public static final String FRAGMENT_NAME = "MessageFragment";

    private ImageView backButton, closeButton;
    private String url;
    // 公告只结束一次
    private boolean closed;

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_notice_message";
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        } else {
            // On first creation the arguments must contain "url"; getArguments is used without a
            // null check.
            url = getArguments().getString("url");
        }
        // Reset in initData so each newly created instance reports once.
        closed = false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        backButton = findViewInRoot(view, "my_back_btn");
        backButton.setOnClickListener(this);
        // Hidden at first, since a freshly loaded notice has no history to go back to.
        setViewGone(backButton, true);
        closeButton = findViewInRoot(view, "my_close_btn");
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void loadContent() {
        webView.loadUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Checked after every page load: e.g. once a link inside the notice has been followed,
        // canGoBack is true and the back button shows.
        if (webView.canGoBack()) {
            showView(backButton);
        } else {
            setViewGone(backButton, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Rapid taps are ignored.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(backButton)) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v.equals(closeButton)) {
            exit();
        }
    }

    /**
     * 关闭公告：上报已读并让等待公告的登录流程继续
     */
    @Override
    protected void exit() {
        if (!closed) {
            closed = true;
            MessageManager.getInstance().finishNotice(activity.getApplicationContext(), true);
        }
        // super.exit runs on every call; only the report to MessageManager is guarded by closed.
        super.exit();
    }
}
