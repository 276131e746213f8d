/*
 * Shows the help fragment in my_container, with no arguments, title bar or saved state.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.HelpFragment;
import com.rensavex.core.helper.AppHelper;

public class HelpActivity extends BaseFragmentActivity {
    public static void start(Context context) {
        AppHelper.startActivityClass(context, HelpActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_help";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getDefaultFragmentTag() {
        return "HelpFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        // The tag is ignored; every request builds a new HelpFragment.
        return new HelpFragment();
    }
}
