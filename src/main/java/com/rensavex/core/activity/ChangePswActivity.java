/*
 * Hosts the login-password change fragment inside my_container under a title bar whose left icon
 * and text act as the way out. The back key and the left click both go through exit, so the two
 * leave the screen in the same way. It reads no launch arguments and keeps no state of its own.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.ChangeLoginPswFragment;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.view.TitleBar;

public class ChangePswActivity extends BaseFragmentActivity implements TitleBar.TitleBarListener {

    private TitleBar titleBar;

    public static void start(Context context) {
        AppHelper.startActivityClass(context, ChangePswActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_change_password";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        titleBar = findViewByResName("my_title_bar");
        titleBar.bind(this, this);
        // The left icon and text carry the screen name, and the right icon is hidden, so
        // onRightClick has nothing to react to.
        titleBar.setLeftIconVisible(true)
                .setLeftText(getString("my_change_login_psw"))
                .setRightIconVisible(false);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getDefaultFragmentTag() {
        return "ChangeLoginPswFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        // The tag is ignored: every request yields a fresh ChangeLoginPswFragment.
        return new ChangeLoginPswFragment();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with finishSafely through exit.
        exit();
    }

    private void exit() {
        finishSafely();
    }

    @Override
    public void onLeftClick() {
        exit();
    }

    @Override
    public void onRightClick() {
    }

}
