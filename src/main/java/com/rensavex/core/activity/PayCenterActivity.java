/*
 * Runs the recharge screen and holds the order state that its pages read and update. The static
 * start method puts price, server id, order and description into the launching intent.
 * readArguments takes these from the intent on a fresh launch. After recreation it takes them from
 * the saved bundle instead, which also brings back needPay, voucherId and the other pay-type list
 * that onSaveInstanceState wrote. Public getters and setters expose this state. PayFragment is
 * shown by default, and activity results go to PayManager.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.OtherPayTypeFragment;
import com.rensavex.core.fragment.PayFragment;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.PayManager;

import java.io.Serializable;
import java.util.List;

/**
 * 充值中心的页面
 */
public class PayCenterActivity extends BaseFragmentActivity {

    /**
     * These keys are shared by start, readArguments and onSaveInstanceState, so a key must match
     * on the writing and the reading side.
     */
    private static final String PRICE_KEY = "Price";
    private static final String SERVER_ID_KEY = "ServerId";
    private static final String ORDER_KEY = "Order";
    private static final String DESC_KEY = "Desc";
    /**
     * The last three keys are only written to the saved bundle and never to the intent, so on a
     * fresh launch needPay starts at 0 and voucherId and otherPayTypes start at null until their
     * setters are called.
     */
    private static final String NEED_PAY_KEY = "NeedPay";
    private static final String VOUCHER_ID_KEY = "VoucherId";
    private static final String OTHER_LIST_KEY = "OtherList";
    private static final String TAG = LogUtil.addTagPrefix("PayCenterActivity");

    private int price;
    private String serverId;
    private String order;
    private String desc;
    private int needPay;
    private String voucherId;
    private List<PayType> otherPayTypes;

    public static void start(Context ctx, int price, String serverId, String order, String desc) {
        Intent intent = new Intent(ctx, PayCenterActivity.class);
        intent.putExtra(PRICE_KEY, price);
        intent.putExtra(SERVER_ID_KEY, serverId);
        intent.putExtra(ORDER_KEY, order);
        intent.putExtra(DESC_KEY, desc);
        AppHelper.startIntent(ctx, intent);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_pay";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // A saved bundle takes priority over the intent, so values changed through the setters are
        // not reset when the activity is recreated.
        if (savedInstanceState != null) {
            price = savedInstanceState.getInt(PRICE_KEY);
            serverId = savedInstanceState.getString(SERVER_ID_KEY);
            order = savedInstanceState.getString(ORDER_KEY);
            desc = savedInstanceState.getString(DESC_KEY);
            needPay = savedInstanceState.getInt(NEED_PAY_KEY);
            voucherId = savedInstanceState.getString(VOUCHER_ID_KEY);
            // The list comes back through Java serialization, so it is a restored copy of the
            // saved list.
            otherPayTypes = (List<PayType>) savedInstanceState.getSerializable(OTHER_LIST_KEY);
        } else {
            // A missing price extra becomes 0.
            price = getIntent().getIntExtra(PRICE_KEY, 0);
            serverId = getIntent().getStringExtra(SERVER_ID_KEY);
            order = getIntent().getStringExtra(ORDER_KEY);
            desc = getIntent().getStringExtra(DESC_KEY);
        }

        // Both a null and an empty server id become "0", so start(ctx, 600, null, ...) leaves
        // serverId as "0".
        if (TextUtils.isEmpty(serverId)) {
            serverId = "0";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRICE_KEY, price);
        outState.putString(SERVER_ID_KEY, serverId);
        outState.putString(ORDER_KEY, order);
        outState.putString(DESC_KEY, desc);
        outState.putInt(NEED_PAY_KEY, needPay);
        outState.putString(VOUCHER_ID_KEY, voucherId);
        // otherPayTypes must be null or a Serializable List such as ArrayList, because this cast
        // fails on any other list type.
        outState.putSerializable(OTHER_LIST_KEY, (Serializable) otherPayTypes);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getDefaultFragmentTag() {
        return "PayFragment";
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String pageTag) {
        // Only the exact tag "OtherPayTypeFragment" creates OtherPayTypeFragment; any other tag,
        // including the default "PayFragment", creates PayFragment.
        return TextUtils.equals("OtherPayTypeFragment", pageTag) ? OtherPayTypeFragment.newInstance() : PayFragment.newInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PayManager gets the result after the superclass has handled it, and it gets this
        // activity as the context.
        PayManager.onPayActivityResult(this, requestCode, resultCode, data);
    }

    public int getPrice() {
        return price;
    }

    public String getServerId() {
        return serverId;
    }

    public String getOrder() {
        return order;
    }

    public String getDesc() {
        return desc;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public List<PayType> getOtherPayTypes() {
        return otherPayTypes;
    }

    public void setOtherPayTypes(List<PayType> otherPayTypeList) {
        this.otherPayTypes = otherPayTypeList;
    }

}
