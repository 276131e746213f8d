/*
 * Opens a web page in a fragment, with title, URL and an optional exit flag given at launch.
 * readArguments takes these from the saved Bundle or the launch Intent, onSaveInstanceState stores
 * them again, and createFragment passes all three to the CommonWebFragment as arguments. It also
 * asks the base class to tint the status bar.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.CommonWebFragment;
import com.rensavex.core.helper.AppHelper;

public class CommonWebActivity extends BaseFragmentActivity {
    /**
     * These key names are shared by the launch Intent, the saved-instance Bundle and the
     * fragment's arguments, so one set of names serves all three.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_SHOW_EXIT = "show_exit";

    protected String title;
    protected String url;
    protected boolean showExit;

    public static void start(Context context, String title, String url) {
        // The plain launch always passes false for showExit.
        startWithOptions(context, title, url, false);
    }

    public static void startWithOptions(Context context, String title, String url, boolean showExit) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_SHOW_EXIT, showExit);
        AppHelper.startIntent(context, intent);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_common_web";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // A saved Bundle takes priority; when showExit is missing it reads as false on both paths,
        // matching the plain launch.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            url = savedInstanceState.getString(KEY_URL);
            showExit = savedInstanceState.getBoolean(KEY_SHOW_EXIT);
        } else {
            title = getIntent().getStringExtra(KEY_TITLE);
            url = getIntent().getStringExtra(KEY_URL);
            showExit = getIntent().getBooleanExtra(KEY_SHOW_EXIT, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so the values are in the Bundle that readArguments will get back
        // after recreation.
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_URL, url);
        outState.putBoolean(KEY_SHOW_EXIT, showExit);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getDefaultFragmentTag() {
        return "CommonWebFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        // A new Bundle is built on each call, holding the same three values the activity read, so
        // the fragment receives its title, URL and exit flag.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_SHOW_EXIT, showExit);
        CommonWebFragment fragment = new CommonWebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean shouldTintStatusBar() {
        // Returning true makes the base class tint the status bar for this screen.
        return true;
    }
}
