/*
 * Supplies a layout name, a container name and a fragment factory for a single-container
 * unbind-phone page. The default tag selects the unbind form, and createFragment builds the
 * success fragment only when it is asked for that fragment's tag.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.UnBindFragment;
import com.rensavex.core.fragment.UnbindSuccessFragment;
import com.rensavex.core.helper.AppHelper;

/**
 * 解绑手机页面，先显示 UnBindFragment，解绑成功后切换到 UnbindSuccessFragment
 */
public class UnbindActivity extends BaseFragmentActivity {

    /**
     * 启动解绑页面
     */
    public static void start(Context context) {
        AppHelper.startActivityClass(context, UnbindActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_unbind";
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
        return UnBindFragment.FRAGMENT_NAME;
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        // Only the success tag gets UnbindSuccessFragment. Every other tag, including null or
        // unknown ones, falls back to a new UnBindFragment.
        return UnbindSuccessFragment.FRAGMENT_NAME.equals(fragmentTag) ? new UnbindSuccessFragment() : new UnBindFragment();
    }
}
