/*
 * Base activity that hides the bottom menu through PackageUtils each time its window regains
 * focus.
 */
package com.solvomex.shendu.ewan;

import android.app.Activity;

import com.solvomex.shendu.ewan.utils.PackageUtils;

/**
 * 启动器基础Activity，获得焦点时隐藏底部菜单
 */
public class SdBaseActivity extends Activity {

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            PackageUtils.hideBottomMenu(this);
        }
    }
}
