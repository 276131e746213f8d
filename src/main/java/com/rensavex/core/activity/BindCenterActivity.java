/*
 * Shows the bind center, choosing a bound or an unbound fragment according to whether
 * DataManager's current user is bound.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.data.DataManager;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.BindCenterFragment;
import com.rensavex.core.fragment.BoundCenterFragment;
import com.rensavex.core.helper.AppHelper;

/**
 * 绑定中心页面
 */
public class BindCenterActivity extends BaseFragmentActivity {

    /**
     * 启动绑定中心
     */

    public static void startBindCenter(Context cxt) {
        AppHelper.startActivityClass(cxt, BindCenterActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_bind_center";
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
        return getCurrentFragmentTag();
    }

    private String getCurrentFragmentTag() {
        // Both tags go through findFragment, so each fragment is built once and afterwards taken
        // from the cache.
        return DataManager.getInstance().getCurrentUser(this).isBound() ? "BoundCenterFragment" : "BindCenterFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String tag) {
        // Any tag other than "BoundCenterFragment" yields a BindCenterFragment.
        return tag.equals("BoundCenterFragment") ? new BoundCenterFragment() : new BindCenterFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page follows the user's current bind state each time the
        // screen returns. This switch adds no back stack entry.
        switchFragment(findFragment(getCurrentFragmentTag()), false, false);
    }
}
