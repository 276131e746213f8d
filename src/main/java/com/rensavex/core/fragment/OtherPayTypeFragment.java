/*
 * Lets the user choose among the extra pay types that PayFragment stored on the pay center
 * activity, and pays the amount that PayFragment already reduced by any voucher. loadPayInfo
 * copies the price, the amount to pay, the order, description, server id, voucher id and list from
 * getPayCenterActivity(). setupContent fills the list and sets the submit label. The screen is
 * switched by fragment tag, so onHiddenChanged reloads that data and rebuilds the list whenever it
 * becomes visible again. Closing only shows PayFragment again.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.adapter.OtherPayTypeAdapter;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.view.SmallTitleBar;

import java.util.List;

public class OtherPayTypeFragment extends BasePayFragment implements View.OnClickListener,
                                                                     AdapterView
                                                                             .OnItemClickListener,
                                                                     SmallTitleBar.SmallTitleBarListener {

    public static final String CLASS_NAME = "OtherPayTypeFragment";

    /**
     * Key that keeps selectedPosition across recreation. A missing key gives position 0.
     */
    private static final String PAY_TYPE_POSITION_KEY = "PayTypePosition";
    private Button submitButton;
    private ListView listView;
    private OtherPayTypeAdapter adapter;
    private int selectedPosition;
    private SmallTitleBar titleBar;
    private String productName;
    private int totalPrice;
    /**
     * Amount still to pay after the voucher, as PayFragment.updateSubmitButton stores it through
     * setNeedPay. Example: price 100 and a discount of 15 give 85.
     */
    private int payPrice;
    private String orderId;
    private String extraInfo;
    private String voucherId;
    /**
     * Holds only the entries beyond PayFragment's first two, so index 0 here is the third pay type
     * overall.
     */
    private List<PayType> payTypes;
    private TextView tipTextView;

    public static BaseFragment newInstance() {
        return new OtherPayTypeFragment();
    }

    @Override
    public String getPageId() {
        return CLASS_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(PAY_TYPE_POSITION_KEY, 0);
        } else {
            selectedPosition = 0;
        }
        loadPayInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(PAY_TYPE_POSITION_KEY, selectedPosition);
        super.onSaveInstanceState(outState);
    }

    private void loadPayInfo() {
        totalPrice = getPayCenterActivity().getPrice();
        payPrice = getPayCenterActivity().getNeedPay();
        orderId = getPayCenterActivity().getOrder();
        productName = getPayCenterActivity().getDesc();
        extraInfo = getPayCenterActivity().getServerId();
        voucherId = getPayCenterActivity().getVoucherId();
        payTypes = getPayCenterActivity().getOtherPayTypes();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // A missing or empty list sends the user back to PayFragment.
        if (!hasPayTypes()) {
            close();
        }
        adapter = new OtherPayTypeAdapter(activity, payTypes, selectedPosition);
        listView.setAdapter(adapter);
        // A synthetic click at selectedPosition goes through onItemClick, so the adapter's
        // highlight matches the stored index.
        listView.performItemClick(null, selectedPosition, 0);
        // The label shows payPrice, which already includes the voucher discount, and not
        // totalPrice.
        submitButton.setText(getFormattedString("my_sure_to_pay_with_symbol",
                                                String.valueOf(payPrice)));
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_other_pay_type";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        titleBar = findViewInRoot(root, "my_title_bar");
        titleBar.bind(activity, this);
        titleBar.setLeftIconAndTextVisible(false)
                .setCenterText(getString("my_pay_center"))
                .setRightIconVisible(true);
        listView = findViewInRoot(root, "my_list_view");
        listView.setOnItemClickListener(this);
        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
        tipTextView = findViewInRoot(root, "my_tip_tv");
        String payTip = DataManager.getInstance().getConfig(activity).getPayTip();
        // An empty config tip hides the tip view, and any other value is shown.
        if (TextUtils.isEmpty(payTip)) {
            setViewGone(tipTextView, true);
        } else {
            tipTextView.setText(payTip);
            showView(tipTextView);
        }
    }

    private boolean hasPayTypes() {
        return payTypes != null && !payTypes.isEmpty();
    }

    private void submitPayment() {
        startPay();
    }

    @Override
    public void handleBack() {
        close();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(submitButton)) {
            submitPayment();
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // The adapter is told directly so the highlighted row follows the tap.
        adapter.setSelectedPosition(selectedPosition);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the data is read again because PayFragment may have changed the
        // voucher, the amount to pay or the list. selectedPosition keeps its earlier value.
        if (!hidden) {
            loadPayInfo();
            setupContent(null);
        }
    }

    private void close() {
        // PayFragment is shown by its tag instead of this fragment being removed.
        showFragmentByTag(PayFragment.CLASS_NAME);
    }

    @Override
    protected PayInfo2 getPayInfo() {
        PayInfo2 info = new PayInfo2();
        // selectedPosition indexes payTypes, so it must be within the current list.
        info.setPayType(payTypes.get(selectedPosition));
        info.setMethod(3);
        info.setTotalPrice(totalPrice);
        // payPrice is taken as stored, not recalculated here.
        info.setPayPrice(payPrice);
        info.setOrderId(orderId);
        info.setProductName(productName);
        info.setVoucherId(voucherId);
        info.setExtraInfo(extraInfo);
        return info;
    }
}
