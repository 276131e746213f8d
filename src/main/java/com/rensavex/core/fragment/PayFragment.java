/*
 * Main pay screen: shows the price, the pay types and a voucher row, and starts payment. initData
 * reads the order data from the pay center activity and the cached pay type list from DataManager.
 * setupContent renders at once when that list has entries, and otherwise fetches it with
 * PayManager.queryPayList first. setupPayView rejects prices of 0 or less, queries vouchers
 * through PayManager.createOrder when the config enables them, and passes every pay type after the
 * first two to the activity for OtherPayTypeFragment. selectedVoucherIndex drives
 * calculateVoucherDiscount, calculateNeedPay and the submit label, and the amount to pay is also
 * stored on the activity. Submitting calls doPay directly for a free-type voucher that covers the
 * whole price, and startPay otherwise.
 */
package com.rensavex.core.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.adapter.PayTypeAdapter;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.bean.OrderInfo;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.manager.PayManager;
import com.rensavex.core.view.SmallTitleBar;
import com.rensavex.core.view.VoucherListDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayFragment extends BasePayFragment implements View.OnClickListener,
                                                            AdapterView.OnItemClickListener,
                                                            SmallTitleBar.SmallTitleBarListener {

    public static final String CLASS_NAME = "PayFragment";

    private static final String TAG = LogUtil.addTagPrefix(CLASS_NAME);
    private SmallTitleBar titleBar;
    private TextView priceTextView, voucherTipView, moreVoucherButton, switchPayTypeButton;
    private View voucherLayout;
    private Button submitButton;
    private ListView listView;
    private PayTypeAdapter adapter;
    private TextView tipTextView;
    /**
     * 是否正在查询代金券信息
     */
    private boolean queryingVoucher;
    /**
     * Stays null until a query succeeds. Only null, not an empty list, lets onVoucherClicked query
     * again.
     */
    private List<Voucher> vouchers;// 支持到此订单的代金券列表，后台返回
    /**
     * 原价
     */
    private int totalPrice;

    private String extraInfo;
    private String orderId;
    private String productName;
    private List<PayType> payTypes;
    private int selectedPosition;
    /**
     * NO_POSITION means no voucher is chosen. In that case the discount is 0 and the voucher id is
     * "0".
     */
    private int selectedVoucherIndex;

    public static BaseFragment newInstance() {
        return new PayFragment();
    }

    @Override
    public String getPageId() {
        return CLASS_NAME;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        totalPrice = getPayCenterActivity().getPrice();
        extraInfo = getPayCenterActivity().getServerId();
        orderId = getPayCenterActivity().getOrder();
        productName = getPayCenterActivity().getDesc();

        selectedPosition = 0;
        vouchers = null;
        // Each new instance starts with no voucher chosen and no voucher data.
        selectedVoucherIndex = VoucherListDialog.NO_POSITION;
        payTypes = DataManager.getInstance().getGlobalData(activity).getPayListData().getPayTypeList();
        // A missing cached list becomes empty, so setupContent fetches it instead of rendering.
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
    }

    @Override
    protected String getLayoutResName() {
        return "my_fragment_pay";
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        titleBar = findViewInRoot(root, "my_title_bar");
        titleBar.bind(activity, this);
        titleBar.setLeftIconAndTextVisible(false)
                .setCenterText(getString("my_pay_center"))
                .setRightIconVisible(true);
        priceTextView = findViewInRoot(root, "my_price_tv");
        voucherLayout = findViewInRoot(root, "my_voucher_bg");
        voucherLayout.setOnClickListener(this);
        voucherTipView = findViewInRoot(root, "my_voucher_tip");
        moreVoucherButton = findViewInRoot(root, "my_more_voucher_btn");
        switchPayTypeButton = findViewInRoot(root, "my_switch_pay_type_btn");
        switchPayTypeButton.setOnClickListener(this);
        listView = findViewInRoot(root, "my_list_view");
        listView.setOnItemClickListener(this);
        submitButton = findViewInRoot(root, "my_submit_btn");
        submitButton.setOnClickListener(this);
        tipTextView = findViewInRoot(root, "my_tip_tv");
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        if (!hasPayTypes()) {
            loadPayTypes();
        } else {
            setupPayView();
        }
    }

    private void setupPayView() {
        if (totalPrice <= 0) {
            showDialog(getString("my_price_error"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This price error counts as a failed payment: PayManager reports the failure
                    // and the activity finishes.
                    dialog.dismiss();
                    PayManager.handlePayFailure(activity.getApplicationContext());
                    finishActivity();
                }
            });
            return;
        }
        priceTextView.setText(getFormattedString("my_price_symbol", String.valueOf(totalPrice)));
        String payTip = DataManager.getInstance().getConfig(activity).getPayTip();
        if (TextUtils.isEmpty(payTip)) {
            setViewGone(tipTextView, true);
        } else {
            tipTextView.setText(payTip);
            showView(tipTextView);
        }
        if (isVoucherEnabled()) {// 显示代金券
            showView(voucherLayout);
            queryVouchers();
        } else {
            setViewGone(voucherLayout, true); // 不显示代金券
        }
        // 前两种以外的支付方式放到更多支付方式页
        List<PayType> otherPayTypeList;
        // Example: with types [A, B, C, D], the copy loses index 0 twice and becomes [C, D].
        // payTypes itself is unchanged.
        if (payTypes.size() > 2) {
            showView(switchPayTypeButton);
            otherPayTypeList = new ArrayList<>(payTypes);
            otherPayTypeList.remove(0);
            otherPayTypeList.remove(0);
        } else {
            setViewGone(switchPayTypeButton, true); // 隐藏更多支付方式按钮
            otherPayTypeList = new ArrayList<>();
        }
        // The activity always gets a list, and it is empty when there are two types or fewer. That
        // empty list makes openOtherPayType do nothing.
        getPayCenterActivity().setOtherPayTypes(otherPayTypeList);
        adapter = new PayTypeAdapter(activity, payTypes, selectedPosition);
        listView.setAdapter(adapter);
        // A synthetic click at selectedPosition goes through onItemClick so the adapter highlight
        // matches the stored index.
        listView.performItemClick(null, selectedPosition, 0);
        updateSubmitButton(); // 更新提交按钮文案
    }

    private void updateSubmitButton() {
        int needPay = calculateNeedPay();
        // Stores the amount on the activity, where OtherPayTypeFragment reads it with getNeedPay.
        getPayCenterActivity().setNeedPay(needPay);
        // Example: a price of 100 and no voucher give 100, so the plain label is shown. A discount
        // of 15 gives the label with 85.
        submitButton.setText(totalPrice == needPay ? getString("my_sure_to_pay") :
                             getFormattedString("my_sure_to_pay_with_symbol", String.valueOf(needPay)));
    }

    // 查询代金券，正在查询时不重复请求
    private void queryVouchers() {
        if (!queryingVoucher) {
            queryingVoucher = true;
            // The "more" button stays hidden until a query result decides whether it is shown.
            setViewGone(moreVoucherButton, true);
            voucherTipView.setText(getString("my_querying_voucher"));
            // The order is created for the full price, and the vouchers that come back with it
            // form the list.
            PayManager.createOrder(activity, totalPrice, new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleVoucherData((OrderInfo) o);
                }

                public void handleVoucherData(OrderInfo data) {
                    queryingVoucher = false;
                    vouchers = data.getVouchers();
                    updateVoucherTip();
                }

                @Override
                public void onError(int code, String msg) {
                    queryingVoucher = false;
                    // vouchers is left as it was, so a first failed query keeps it null and a tap
                    // on the row can retry.
                    showVoucherQueryError();
                }
            });
        }
    }

    // 显示查询代金券错误
    private void showVoucherQueryError() {
        setViewGone(moreVoucherButton, true);
        voucherTipView.setText(getString("my_query_voucher_fail"));
    }

    @Override
    public void handleBack() {
        showExitPayDialog();
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.equals(voucherLayout)) {
            onVoucherClicked();
        } else if (v.equals(switchPayTypeButton)) {
            openOtherPayType();
        } else if (v.equals(submitButton)) {
            submitPayment();
        }
    }

    private void openOtherPayType() {
        List<PayType> otherPayTypeList = getPayCenterActivity().getOtherPayTypes();
        // Opens only when setupPayView stored at least one extra pay type.
        if (otherPayTypeList != null && !otherPayTypeList.isEmpty()) {
            showFragmentByTag(OtherPayTypeFragment.CLASS_NAME);
        }
    }

    private void submitPayment() {
        // Example: a price of 100 and a type 0 voucher with value 150 give a discount of min(150,
        // 100) = 100. The voucher is free, so doPay runs without startPay.
        if (calculateVoucherDiscount() >= totalPrice && isFreeVoucher()) {
            doPay(); // 免费代金券打金额为总额的代金券可以直接支付
        } else {
            startPay();
        }
    }

    // 点击代金券栏：尚未查到时重新查询，否则弹出代金券列表
    private void onVoucherClicked() {
        // Retries only when vouchers are enabled, nothing has loaded and no query is running.
        // Otherwise the dialog opens when the list has entries.
        if (isVoucherEnabled() && vouchers == null && !queryingVoucher) {
            queryVouchers(); // 重新查询
        } else if (hasAvailableVouchers()) {
            VoucherListDialog.create(activity, totalPrice, selectedVoucherIndex, vouchers,
                                     new VoucherListDialog.VoucherSelectListener() {
                @Override
                public void onVoucherSelected(int position, boolean payDirectly) {
                    selectedVoucherIndex = position;
                    // Choosing a free voucher that covers the price pays at once, as submitPayment
                    // does. Any other choice stores the voucher id on the activity and refreshes
                    // the tip and the label.
                    if (calculateVoucherDiscount() >= totalPrice && isFreeVoucher()) {
                        doPay(); // 免费代金券打金额为总额的代金券可以直接支付
                    } else {
                        getPayCenterActivity().setVoucherId(getSelectedVoucherId());
                        updateVoucherTip();
                        updateSubmitButton();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        showExitPayDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Updates the adapter directly so the highlighted row follows the tap.
        adapter.setSelectedPosition(selectedPosition);
    }

    protected PayType getSelectedPayType() {
        // selectedPosition indexes the full payTypes list.
        return payTypes.get(selectedPosition);
    }

    // 加载支付方式列表
    private void loadPayTypes() {
        showLoading();
        PayManager.queryPayList(activity, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePayListData((PayListData) o);
            }

            public void handlePayListData(PayListData data) {
                dismissLoadingDialog();
                // The fresh list replaces the cached one. A missing or empty result shows the exit
                // or retry dialog instead of the pay view.
                payTypes = data.getPayTypeList();
                if (hasPayTypes()) {
                    setupPayView();
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showLoadError();
            }
        });
    }

    private boolean hasAvailableVouchers() {
        // True only when vouchers are enabled and the list holds at least one entry.
        return isVoucherEnabled() && vouchers != null && !vouchers.isEmpty();
    }

    // 是否支持代金券
    private boolean isVoucherEnabled() {
        return DataManager.getInstance().getConfig(activity).isVoucherEnabled();
    }

    private boolean hasPayTypes() {
        return payTypes != null && !payTypes.isEmpty();
    }

    private void showLoadError() {
        // Exit reports a failed payment and finishes the activity. Retry dismisses the dialog and
        // calls loadPayTypes again.
        showConfirmDialogWithButtons(
                getString("my_get_pay_list_error_tip"),
                getString("my_exit"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PayManager.handlePayFailure(activity);
                        finishActivity();
                    }
                },
                getString("my_retry"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadPayTypes();
                        dialog.dismiss();
                    }
                });
    }

    // 计算代金券优惠金额，然后将其显示
    protected void updateVoucherTip() {
        // 如果不支持代金券，则不显示，不执行下面的逻辑
        if (!isVoucherEnabled()) {
            // Hides the row even if setupPayView showed it earlier, for example when the config
            // changed in between.
            setViewGone(voucherLayout, true);
            return;
        }
        if (hasAvailableVouchers()) {
            int currentVoucherAmount = calculateVoucherDiscount();
            // With no voucher chosen the discount is 0 and the id is "0", so only the generic "has
            // voucher" text is shown.
            if (currentVoucherAmount == 0 && getSelectedVoucherId().equals("0")) {
                voucherTipView.setText(getString("my_has_voucher"));
            } else {
                Voucher currentVoucher = getSelectedVoucher();
                int type = currentVoucher.getType();
                // Type 1 shows face value and deduction, type 2 shows a discount rate with its
                // maximum deduction, and any other type shows the computed amount.
                if (type == 1) {
                    voucherTipView.setText(getFormattedString("my_voucher_coupon_tip",
                                                              currentVoucher.getOriginAmount(),
                                                              currentVoucher.getMaxAmount()));
                } else if (type == 2) {
                    voucherTipView.setText(
                            getFormattedString("my_voucher_discount_with_max_tip",
                                               formatDiscount(currentVoucher.getValue()),
                                               currentVoucher.getMaxAmount()));
                } else {
                    voucherTipView.setText(getFormattedString("my_price_tip",
                                                              currentVoucherAmount));
                }
            }
            // The "more" button appears only when the list has at least one voucher.
            showView(moreVoucherButton);
        } else {
            voucherTipView.setText(getString("my_no_voucher"));
            setViewGone(moreVoucherButton, true);
        }
    }

    private String formatDiscount(String discountStr) {
        // Example: the value "85" becomes 8.5 and is shown as "8.5". The value "80" becomes 8.0,
        // which is formatted as "8.0" and then cut to "8".
        float discount = Float.parseFloat(discountStr) / 10.0F;
        String displayDiscount = String.format("%.1f", discount);
        if (displayDiscount.endsWith(".0")) {
            displayDiscount = displayDiscount.split("\\.")[0];
        }
        return displayDiscount;
    }

    // 得到当前选中的代金券可以优惠的金额
    protected int calculateVoucherDiscount() {
        // No deduction when vouchers are disabled, none is chosen, or the list has not loaded.
        if (!isVoucherEnabled() || selectedVoucherIndex == VoucherListDialog.NO_POSITION || vouchers == null) {
            return 0;
        }
        Voucher curVoucher = getSelectedVoucher();
        int result = 0;
        int type = curVoucher.getType();
        if (type == 1) {
            // Type 1 deducts its maximum amount in full. The result can exceed the price, and
            // calculateNeedPay then clamps the amount to pay at 0.
            result = Integer.parseInt(curVoucher.getMaxAmount());
        } else if (type == 2) {
            // Type 2 value is a percentage of the price still paid. Example: value 85 and price
            // 100 give 1 - 0.85 = 0.15, so 15 off, rounded down and capped by the maximum deduction.
            BigDecimal discount = new BigDecimal("1").subtract(
                    new BigDecimal(curVoucher.getValue()).
                            divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP));
            result = discount.multiply(new BigDecimal(totalPrice)).
                    setScale(0, BigDecimal.ROUND_FLOOR).intValue();
            // Example: value 85 and price 100 give 15, and a maximum of "10" lowers it to 10.
            int max = Integer.parseInt(curVoucher.getMaxAmount());
            if (result > max) {
                result = max;
            }
        } else {
            // Other types, including free type 0, take the discount from value, capped at the price.
            result = Math.min(Integer.parseInt(curVoucher.getValue()), totalPrice);
        }
        return result;
    }

    protected Voucher getSelectedVoucher() {
        // Returns null unless vouchers are enabled, the list has entries and an index is chosen.
        if (isVoucherEnabled()
                && vouchers != null && !vouchers.isEmpty()
                && selectedVoucherIndex != VoucherListDialog.NO_POSITION) {
            return vouchers.get(selectedVoucherIndex);
        } else {
            return null;
        }
    }

    protected String getSelectedVoucherId() {
        String voucherId;
        // Gives "0" when there is no voucher, and getPayInfo sends that value as the voucher id.
        if (isVoucherEnabled() && selectedVoucherIndex != VoucherListDialog.NO_POSITION && vouchers != null) {
            voucherId = getSelectedVoucher().getVoucherId();
        } else {
            voucherId = "0";
        }
        return voucherId;
    }

    protected boolean isFreeVoucher(){
        if(isVoucherEnabled()){
            Voucher voucher = getSelectedVoucher();
            // Type 0 counts as free, and only when a voucher is actually chosen.
            return voucher != null &&  voucher.getType() == 0;
        }
        return false;
    }

    protected void doPay() {
        // 以下提交支付
        showLoading();
        PayInfo2 payInfo = getPayInfo();
        // Success reports the payment to PayManager and finishes the activity. An error keeps the
        // screen open and shows the server message.
        PayManager.payAndFetchResult(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                handlePayResponse((VoucherBalanceData) o);
            }

            public void handlePayResponse(VoucherBalanceData data) {
                dismissLoadingDialog();
                PayManager.handlePaySuccess(activity);
                finishActivity();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoadingDialog();
                showPayError(msg);
            }
        });
    }

    @Override
    protected PayInfo2 getPayInfo() {
        PayInfo2 payInfo = new PayInfo2();
        payInfo.setPayType(getSelectedPayType());
        payInfo.setMethod(3);
        payInfo.setTotalPrice(totalPrice);
        // The amount to pay is recalculated from the current voucher, not read from the activity.
        payInfo.setPayPrice(calculateNeedPay());
        payInfo.setOrderId(orderId);
        payInfo.setProductName(productName);
        payInfo.setExtraInfo(extraInfo);
        payInfo.setVoucherId(getSelectedVoucherId());
        return payInfo;
    }

    private int calculateNeedPay() {
        // Example: a price of 100 and a type 1 voucher with a maximum of 120 give -20, which is
        // clamped to 0.
        int needPay = totalPrice - calculateVoucherDiscount();
        if (needPay < 0) {
            needPay = 0;
        }
        return needPay;
    }
}
