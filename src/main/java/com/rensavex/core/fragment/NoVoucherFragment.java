/*
 * Static page shown when no voucher is available, such as when MyVoucherListFragment finds an
 * empty list; it only inflates its layout, and back closes it through exit.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 没有代金券的页面。
 */
public class NoVoucherFragment extends BaseFragment {

    public static final String FRAGMENT_NAME = "NoVoucherFragment";

    @Override
    public String getPageId() {
        return FRAGMENT_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_no_voucher";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {

    }

    @Override
    public void handleBack() {
        exit();
    }

}
