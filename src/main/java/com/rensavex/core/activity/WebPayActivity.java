/*
 * Hosts one web payment fragment chosen by an integer type: AliPay, TenPay or UnionPay. Launch
 * parameters arrive as intent extras, are saved and restored across recreation, and are copied
 * into the fragment's arguments when the fragment is created. The activity itself sets up no views
 * or data of its own.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.fragment.AliPayFragment;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.TenPayFragment;
import com.rensavex.core.fragment.UnionPayFragment;
import com.rensavex.core.helper.AppHelper;

/**
 * 网页第三方支付
 */
public class WebPayActivity extends BaseFragmentActivity {

    /**
     * EXTRA_TYPE is private and is not passed to the fragment; the other keys are reused as the
     * fragment argument keys.
     */
    private static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAM = "param";
    public static final String EXTRA_ON_RESULT = "onResult";
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_METHOD = "method";

    public static final int TYPE_ALIPAY = 0;
    public static final int TYPE_TENPAY = 1;
    public static final int TYPE_UNIONPAY = 2;

    /**
     * type is expected to be one of the TYPE_ constants; the string values are stored as given,
     * null included.
     */
    public static void launch(Context ctx, int type, String title, String url,
                              String param, String onResult, String orderId, String method) {
        Intent intent = new Intent(ctx, WebPayActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PARAM, param);
        intent.putExtra(EXTRA_ON_RESULT, onResult);
        intent.putExtra(EXTRA_ORDER, orderId);
        intent.putExtra(EXTRA_METHOD, method);
        AppHelper.startIntent(ctx, intent);
    }

    protected int type;
    protected String webTitle;
    protected String webUrl;
    protected String payParam;
    protected String resultCallback;
    protected String orderId;
    protected String method;

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Saved state takes precedence; both branches default type to 0, which is TYPE_ALIPAY.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(EXTRA_TYPE);
            webTitle = savedInstanceState.getString(EXTRA_TITLE);
            webUrl = savedInstanceState.getString(EXTRA_URL);
            payParam = savedInstanceState.getString(EXTRA_PARAM);
            resultCallback = savedInstanceState.getString(EXTRA_ON_RESULT);
            orderId = savedInstanceState.getString(EXTRA_ORDER);
            method = savedInstanceState.getString(EXTRA_METHOD);
        } else {
            type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALIPAY);
            webTitle = getIntent().getStringExtra(EXTRA_TITLE);
            webUrl = getIntent().getStringExtra(EXTRA_URL);
            payParam = getIntent().getStringExtra(EXTRA_PARAM);
            resultCallback = getIntent().getStringExtra(EXTRA_ON_RESULT);
            orderId = getIntent().getStringExtra(EXTRA_ORDER);
            method = getIntent().getStringExtra(EXTRA_METHOD);
        }
    }

    @Override
    protected void initViews() {
        // ignore
    }

    @Override
    protected void initData() {
        // ignore
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_TYPE, type);
        outState.putString(EXTRA_TITLE, webTitle);
        outState.putString(EXTRA_URL, webUrl);
        outState.putString(EXTRA_PARAM, payParam);
        outState.putString(EXTRA_ON_RESULT, resultCallback);
        outState.putString(EXTRA_ORDER, orderId);
        outState.putString(EXTRA_METHOD, method);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_common_web";
    }

    /**
     * The default tag follows type; a type outside 0 to 2 yields a null tag.
     */
    @Override
    protected String getDefaultFragmentTag() {
        return getFragmentTag(type);
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    /**
     * The tag argument is not read, because the fragment class comes from the stored type, so it
     * matches getDefaultFragmentTag. All six string values are copied into the fragment's
     * arguments.
     */
    @Override
    protected BaseFragment createFragment(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, webUrl);
        bundle.putString(EXTRA_TITLE, webTitle);
        bundle.putString(EXTRA_PARAM, payParam);
        bundle.putString(EXTRA_ON_RESULT, resultCallback);
        bundle.putString(EXTRA_ORDER, orderId);
        bundle.putString(EXTRA_METHOD, method);

        BaseFragment target = createPayFragment(type);
        target.setArguments(bundle);
        return target;
    }

    /**
     * getFragmentTag and createPayFragment must map the same type to the same fragment; both are
     * protected, so a subclass can override the two together.
     */
    protected String getFragmentTag(int type) {
        switch (type) {
            case TYPE_ALIPAY:
                return "AliPayFragment";
            case TYPE_TENPAY:
                return "TenPayFragment";
            case TYPE_UNIONPAY:
                return "UnionPayFragment";
            default:
                return null;
        }
    }

    /**
     * Returns null for any type other than the three constants, which matches getFragmentTag.
     */
    protected BaseFragment createPayFragment(int type) {
        switch (type) {
            case TYPE_ALIPAY:
                return new AliPayFragment();
            case TYPE_TENPAY:
                return new TenPayFragment();
            case TYPE_UNIONPAY:
                return new UnionPayFragment();
            default:
                return null;
        }
    }
}
