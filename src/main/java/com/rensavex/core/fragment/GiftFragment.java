/*
 * Gift page of the user center: an untitled web view that loads the packet list URL from the init
 * data held by DataManager.
 */
package com.rensavex.core.fragment;

import com.rensavex.core.data.DataManager;

/**
 * 个人中心的礼包页面，加载初始化下发的礼包列表地址
 */
public class GiftFragment extends BaseCommonWebFragment {

    public static final String FRAGMENT_NAME = "GiftFragment";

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
        // The URL is read on every call, so it follows the current init data.
        webView.loadUrl(DataManager.getInstance().getInitData(activity).getPacketListUrl());
    }
}
