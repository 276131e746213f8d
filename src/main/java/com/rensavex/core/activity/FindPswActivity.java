/*
 * Hosts the password-recovery flow in my_container. The default tag opens the lookup fragment, and
 * asking the base class for the "ResetPswFragment" tag opens the reset fragment instead. There are
 * no launch arguments and no title bar.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.FindPswFragment;
import com.rensavex.core.fragment.ResetPswFragment;
import com.rensavex.core.helper.AppHelper;

public class FindPswActivity extends BaseFragmentActivity {
    public static void start(Context context) {
        AppHelper.startActivityClass(context, FindPswActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_find_psw";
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
        return "FindPswFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        // Only the exact tag "ResetPswFragment" gives the reset screen; any other tag, including
        // the default, gives FindPswFragment.
        return "ResetPswFragment".equals(fragmentTag) ? new ResetPswFragment() : new FindPswFragment();
    }
}
