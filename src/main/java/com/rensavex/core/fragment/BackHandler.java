package com.rensavex.core.fragment;

/**
 * Fragment 的宿主 Activity 实现此接口，记录当前显示的 Fragment 以处理返回键
 */
public interface BackHandler {

    /**
     * 当前显示的 Fragment 变化
     * @param fragment 当前 Fragment
     */
    void setSelectedFragment(BaseFragment fragment);
}
