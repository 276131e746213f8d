/*
 * Help center page: a titled web view with the my_center_help title, whose URL loading is left
 * entirely to WebManager.loadHelpUrl.
 */
package com.rensavex.core.fragment;

import com.rensavex.core.manager.WebManager;

/**
 * 帮助中心页面（带有标题栏的 webView）
 */
public class HelpFragment extends BaseCommonWebWithTitleBarFragment {

    public static final String FRAGMENT_NAME = "HelpFragment";

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected String getTitle() {
        return getString("my_center_help");
    }

    @Override
    protected void loadContent() {
        WebManager.loadHelpUrl(activity, webView);
    }
}
