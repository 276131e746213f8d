/*
 * Hosts the login fragments in my_container. The account-login fragment is the default, and the
 * phone-login fragment is created when the base class asks for the "PhoneLoginFragment" tag.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.fragment.AccountLoginFragment;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.PhoneLoginFragment;
import com.rensavex.core.helper.AppHelper;

public class LoginActivity extends BaseFragmentActivity {
    public static void start(Context context) {
        AppHelper.startActivityClass(context, LoginActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_login";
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
        return "AccountLoginFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        // Only the exact tag "PhoneLoginFragment" gives phone login; every other tag, including
        // the default, gives account login.
        return "PhoneLoginFragment".equals(fragmentTag) ? new PhoneLoginFragment() : new AccountLoginFragment();
    }
}
