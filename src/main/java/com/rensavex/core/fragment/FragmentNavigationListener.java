package com.rensavex.core.fragment;

/**
 * Fragment 宿主监听器，宿主 Activity 记录当前显示的 Fragment
 */
public interface FragmentNavigationListener {

    /**
     * 当前显示的 Fragment 变化
     * @param fragment 当前 Fragment
     */
    void onFragmentSelected(BaseFragment fragment);
}
