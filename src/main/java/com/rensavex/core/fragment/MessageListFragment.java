/*
 * Message page of the user center: an untitled web view in the center layout whose address is
 * loaded by WebManager.loadMsgUrl.
 */
package com.rensavex.core.fragment;

import com.rensavex.core.manager.WebManager;

/**
 * 个人中心的消息页面
 */
public class MessageListFragment extends BaseCommonWebFragment {

    public static final String FRAGMENT_NAME = "MessageListFragment";

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_center_webview";
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void loadContent() {
        WebManager.loadMsgUrl(activity, webView);
    }
}
