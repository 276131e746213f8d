/*
 * Shows a web page under a title bar, taking both the title and the URL from the fragment
 * arguments, which must therefore be set. Leaving the page either finishes the activity at once
 * or, when the show_exit argument is true, first asks for confirmation.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;

/**
 * 通用的webView页面（带有一个标题栏）.
 */
public class CommonWebFragment extends BaseCommonWebWithTitleBarFragment {

    /**
     * label.
     */
    public static final String FRAGMENT_NAME = "CommonWebFragment";

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    protected void loadContent() {
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void exit() {
        // show_exit defaults to false, so a missing flag finishes without asking.
        boolean showExitDialog = getArguments()
                .getBoolean("show_exit", false);

        if (!showExitDialog) {
            finishActivity();
        } else {
            // The first listener only closes the dialog and keeps the page open; the second
            // finishes the activity.
            showConfirmDialog(getString("my_exit_tip"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finishActivity();
                        }
                    });

        }
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        // This page asks for the navigation bar to be hidden.
        return true;
    }
}
