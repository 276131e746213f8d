/*
 * Hosts the registration pages. The first page is chosen from the registration view mode in
 * DataManager's init data, together with the auth-required and tourist-verified checks in
 * AppHelper. Every page change hides the keyboard first and then hands the switch to the base
 * class.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.os.Bundle;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.fragment.AccountRegisterFragment;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.PhoneRegisterFragment;
import com.rensavex.core.fragment.TouristFragment;
import com.rensavex.core.helper.AppHelper;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseFragmentActivity {

    public static void start(Context ctx) {
        AppHelper.startActivityClass(ctx, RegisterActivity.class);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_register";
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
        // getRegViewMode is called on initData without a null check, so init data must be
        // available when this runs. For example, with mode 2 and auth not required, the first
        // condition fails, and 2 is not 1, so the phone registration page is chosen.
        InitData initData = DataManager.getInstance().getInitData(this);
        // 注册模式 2 且需认证、未完成游客认证时显示游客页，模式 1 显示账号注册，否则显示手机注册
        return AppHelper.isAuthRequired(this)
                && initData.getRegViewMode() == 2
                && !AppHelper.isTouristVerified(AppHelper.getContext())
                ? "TouristFragment"
                : initData.getRegViewMode() == 1 ? "AccountRegisterFragment" : "PhoneRegisterFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    public void switchFragment(BaseFragment target, boolean replace, boolean addToBackStack) {
        // The keyboard is hidden before the switch, so it does not stay open over the new page.
        hideKeyboard();
        super.switchFragment(target, replace, addToBackStack);
    }

    @Override
    protected BaseFragment createFragment(String pageTag) {
        // Any tag other than "AccountRegisterFragment" and "TouristFragment" creates
        // PhoneRegisterFragment.
        return "AccountRegisterFragment".equals(pageTag) ? new AccountRegisterFragment()
                : "TouristFragment".equals(pageTag) ? new TouristFragment() : new PhoneRegisterFragment();
    }
}
