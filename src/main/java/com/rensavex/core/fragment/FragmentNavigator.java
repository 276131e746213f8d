package com.rensavex.core.fragment;

/**
 * Fragment 跳转器
 */
public interface FragmentNavigator {

    /**
     * 跳转界面。
     * @param targetFragment 目标界面
     * @param replace 是否替换当前界面
     * @param addBackStack 是否需要加入回退栈
     */
    void switchFragment(BaseFragment targetFragment, boolean replace, boolean addBackStack);

    /**
     * 获取Fragment实例
     * @param tag Fragment tag
     * @return Fragment
     */
    BaseFragment findFragment(String tag);

}
