/*
 * Hosts one visible BaseFragment at a time in a container view; fragments are built through
 * subclass hooks and cached by page id. onCreate calls readArguments, initViews,
 * setupInitialFragment and initData in that order, so views exist before the first fragment is
 * shown. switchFragment delegates to FragmentSwitcher, but it is ignored between
 * onSaveInstanceState and the next onResume, which stateSaved tracks. The back key goes to the
 * current fragment first.
 */
package com.rensavex.core.activity;

import android.os.Bundle;

import com.rensavex.common.util.StringUtil;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.BackHandler;
import com.rensavex.core.fragment.FragmentNavigator;
import com.rensavex.core.fragment.FragmentSwitcher;

import java.util.LinkedHashMap;

/**
 * Fragment 容器的基类
 */
public abstract class BaseFragmentActivity extends BaseActivity implements BackHandler, FragmentNavigator {

    /**
     * Saved-state key that holds the page id of the fragment that was showing.
     */
    private static final String KEY_CURRENT_FRAGMENT = "current_fragment";

    // 当前展示的 Fragment
    protected BaseFragment currentFragment;

    // 切换 Fragment 对象
    protected FragmentSwitcher fragmentSwitcher;

    /**
     * Maps page id to fragment. findFragment fills it on demand, so it stays null until the first
     * lookup.
     */
    protected LinkedHashMap<String, BaseFragment> fragmentCache;

    private boolean stateSaved;

    /**
     * 读取传过来的参数
     */
    protected abstract void readArguments(Bundle savedInstanceState);

    /**
     * 创建 Fragment
     */
    protected abstract BaseFragment createFragment(String tag);

    protected abstract String getContainerResName();

    /**
     * 初始化 View
     */
    protected abstract void initViews();

    protected abstract void initData();

    protected abstract String getDefaultFragmentTag();

    protected abstract String getLayoutResName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId(getLayoutResName()));

        readArguments(savedInstanceState);

        initViews();
        setupInitialFragment(savedInstanceState);
        initData();
    }

    protected void setupInitialFragment(Bundle savedInstanceState) {
        BaseFragment firstFragment;
        fragmentSwitcher = new FragmentSwitcher(this);

        // After recreation, the fragment saved under KEY_CURRENT_FRAGMENT is reused if the
        // FragmentManager still has it; otherwise the default tag is used.
        if (savedInstanceState != null) {
            // 恢复 currentFragment
            currentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(savedInstanceState.getString(KEY_CURRENT_FRAGMENT));

            firstFragment = currentFragment == null ? findFragment(getDefaultFragmentTag()) : currentFragment;

        } else {
            firstFragment = findFragment(getDefaultFragmentTag());
        }

        if (firstFragment != null) {
            // Shown without replacing the current fragment and added to the back stack.
            switchFragment(firstFragment, false, true);
        }
    }

    @Override
    public BaseFragment findFragment(String fragmentPageId) {
        if (fragmentCache == null) {
            fragmentCache = new LinkedHashMap<>();
        }

        BaseFragment result = null;
        // An empty id returns null without touching the cache. On a cache miss the FragmentManager
        // is asked first, so a fragment the system restored is reused rather than created a second
        // time.
        if (!StringUtil.isEmpty(fragmentPageId)) {
            if (fragmentCache.get(fragmentPageId) == null) {
                BaseFragment restoredFragment = (BaseFragment) getFragmentManager().findFragmentByTag(fragmentPageId);
                fragmentCache.put(fragmentPageId, restoredFragment == null ? createFragment(fragmentPageId) : restoredFragment);
            }

            result = fragmentCache.get(fragmentPageId);
        }

        return result;
    }

    @Override
    public void setSelectedFragment(BaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void switchFragment(BaseFragment fragment, boolean replace, boolean addToBackStack) {
        // Skipped while stateSaved is true, so no fragment transaction is started after the
        // activity state has been saved.
        if (!stateSaved) {
            fragmentSwitcher.showFragment(fragment, getIdResId(getContainerResName()),
                    fragment.getPageId(), replace, addToBackStack);
        }
    }

    @Override
    public void onBackPressed() {
        // currentFragment is set through setSelectedFragment; back pressed before any fragment was
        // selected would hit null here.
        if (currentFragment.handleBackPressed()) {
            // If the fragment claims the back press, only its handleBack runs and the activity
            // stays. Otherwise handleDefaultBack passes the press to the system.
            currentFragment.handleBack();
        } else {
            handleDefaultBack();
        }
    }

    protected void handleDefaultBack() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            outState.putString(KEY_CURRENT_FRAGMENT, currentFragment.getPageId());
        }
        // Set before the super call, so switchFragment refuses transactions until onResume clears
        // the flag.
        stateSaved = true;

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }
}
