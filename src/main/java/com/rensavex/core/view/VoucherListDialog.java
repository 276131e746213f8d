/*
 * Presents a dialog for choosing one voucher to apply to an order, showing the order price, the
 * amount saved and a submit button. create() passes the price, the initial position, the vouchers
 * and the listener into a builder. The builder inflates the layout and handles clicks from the
 * list, the submit button and the title bar. Selection state lives in the builder: a tap toggles
 * the chosen row, recomputes the saving and relabels the button. Submit, or the right title-bar
 * icon, reports a position through VoucherSelectListener and then dismisses the dialog.
 */
package com.rensavex.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.DensityUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.adapter.SelectableVoucherAdapter;
import com.rensavex.core.bean.Voucher;

import java.math.BigDecimal;
import java.util.List;

/**
 * <p>优惠券列表弹窗</p>
 */
public class VoucherListDialog extends Dialog {

    private static final boolean DEBUG = false;

    /**
     * Used both as the starting position and as the reported position when no voucher is chosen.
     */
    public static final int NO_POSITION = -1;

    public VoucherListDialog(Context context) {
        super(context);
    }

    public VoucherListDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VoucherListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * position is either NO_POSITION or an index into list; the dialog is built and returned but
     * not shown.
     */
    public static VoucherListDialog create(Activity act, int price, int position, List<Voucher> list,
        VoucherSelectListener listener) {
        VoucherListBuilder builder = new VoucherListBuilder(act);
        builder.setPrice(price);
        builder.setPosition(position);
        builder.setVouchers(list);
        builder.setListener(listener);
        return builder.build();
    }

    /**
     * <p>优惠券列表弹窗</p>
     */
    public static class VoucherListBuilder
        implements View.OnClickListener, AdapterView.OnItemClickListener, SmallTitleBar.SmallTitleBarListener {

        /** 优惠券选择结果监听器 **/
        private VoucherSelectListener listener;

        /** 所在Activity **/
        private Activity activity;

        /** 价格 **/
        private int price;

        /** 当前选择的优惠券 **/
        private int selectedPosition;

        /** 初始位置 **/
        private int originalPosition;

        /** 优惠券列表 **/
        private List<Voucher> vouchers;

        /** 头部栏 **/
        private SmallTitleBar titleBar;

        /** 列表适配器 **/
        private SelectableVoucherAdapter adapter;

        /** 节约 **/
        private TextView saveTv;

        /** 提交按钮 **/
        private TextView submitBtn;

        /** 弹窗 **/
        private VoucherListDialog dialog;

        public VoucherListBuilder(Activity activity) {
            this.activity = activity;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * Sets both the live selection and the value that is reported back when the dialog is
         * closed from the title bar.
         */
        public void setPosition(int position) {
            this.selectedPosition = position;
            this.originalPosition = position;
        }

        public void setVouchers(List<Voucher> voucherList) {
            this.vouchers = voucherList;
        }

        public void setListener(VoucherSelectListener listener) {
            this.listener = listener;
        }

        public VoucherListDialog build() {
            dialog = new VoucherListDialog(activity, ResUtil.getStyleId(activity, "my_style_voucher_dialog"));
            View contentView = ResUtil.inflate(activity, "my_voucher_list_dialog", null);
            dialog.setContentView(contentView);

            titleBar = ResUtil.findView(contentView, "my_title_bar");
            // The builder itself is the title bar listener, so its onLeftClick and onRightClick
            // receive the bar's clicks.
            titleBar.bind(activity, this);
            // Showing the right icon also hides the right text, by SmallTitleBar's rule that only
            // one of them is visible.
            titleBar.setLeftIconAndTextVisible(false)
                .setCenterText(ResUtil.getString(activity, "my_select_voucher"))
                .setRightIconVisible(true);

            TextView priceTv = ResUtil.findView(contentView, "my_price_tv");
            bindPriceText(priceTv);

            ListView listView = ResUtil.findView(contentView, "my_list_view");
            // The adapter starts with the same selection the builder tracks, and onItemClick keeps
            // the two in step.
            adapter = new SelectableVoucherAdapter(activity, selectedPosition, vouchers);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            saveTv = ResUtil.findView(contentView, "my_save_tv");

            // The saving text starts from the initial position and reads 0 when that position is
            // NO_POSITION.
            updateSaveText(selectedPosition);

            submitBtn = ResUtil.findView(contentView, "my_submit_btn");
            submitBtn.setOnClickListener(this);
            return dialog;
        }

        private void bindPriceText(TextView view) {
            String all = ResUtil.formatString(activity, "my_order_price", price);
            String priceText = String.valueOf(price);
            // The price digits are enlarged to 20 here, while updateSaveText uses 14 for the
            // saving.
            view.setText(highlightPrice(all, priceText, 20));
        }

        private void updateSaveText(int position) {
            // Any position other than NO_POSITION must be a valid index into vouchers; the
            // deduction is formatted into the resource text.
            int deduction = position == NO_POSITION ? 0 : computeDeduction(vouchers.get(position));
            String all = ResUtil.formatString(activity, "my_save_for_you", deduction);
            String deductionText = String.valueOf(deduction);
            saveTv.setText(highlightPrice(all, deductionText, 14));
        }

        private Spannable highlightPrice(String all, String price, int sp) {
            Spannable spannable = new SpannableString(all);
            // Size, color and bold are all applied to the first occurrence of price in all. For
            // example, "Total 100" with "100" styles indices 6 to 9; if the same digits appear
            // earlier in the text, that earlier copy is styled instead.
            spannable.setSpan(new AbsoluteSizeSpan((int) DensityUtil.dpToPxExact(activity, sp), true), all.indexOf(price),
                all.indexOf(price) + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(ResUtil.getColor(activity, "my_purple_8370fd")),
                all.indexOf(price), all.indexOf(price) + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), all.indexOf(price),
                all.indexOf(price) + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the selected row again clears the selection. For example, with row 2
            // selected, tapping 2 gives NO_POSITION, and then tapping 0 gives 0.
            selectedPosition = position == selectedPosition ? NO_POSITION : position;
            // 更新费用节约
            updateSaveText(selectedPosition);

            // 更新button文案
            submitBtn.setText(
                ResUtil.getString(activity, canPayDirectly(selectedPosition) ? "my_pay_directly" : "my_voucher_selected"));

            // 更新列表
            adapter.setSelectedPosition(selectedPosition);
        }

        /**
         * Only type 0 vouchers whose amount covers the whole price qualify. For example, price 30
         * with amount "50" gives true, amount "20" gives false, and NO_POSITION always gives
         * false.
         */
        private boolean canPayDirectly(int position) {
            return position != NO_POSITION && vouchers.get(position).getType() == 0
                && Integer.parseInt(vouchers.get(position).getAmount()) >= price;
        }

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped so the result is not reported twice.
            if (ClickUtil.isFastClick()) {
                return;
            }

            if (v.equals(submitBtn)) {
                // 提交用户的选择
                notifyResult(selectedPosition, canPayDirectly(selectedPosition));
                // The dialog is dismissed after the callback, so the listener runs while the
                // dialog is still showing.
                dialog.dismiss();
            }
        }

        @Override
        public void onLeftClick() {
            // 左标题栏的返回不进行处理
        }

        @Override
        public void onRightClick() {
            // 返回原本的优惠券
            notifyResult(originalPosition, false);
            // Closing via the right icon discards any selection made in the dialog and reports
            // originalPosition with canPayDirectly false.
            dialog.dismiss();
        }

        private void notifyResult(int position, boolean canPayDirectly) {
            if (listener != null) {
                listener.onVoucherSelected(position, canPayDirectly);
            }
        }

        /**
         * 计算优惠券能优惠多少钱，规则如下
         *   1. 等额抵用券,则优惠金额为优惠券的最高抵扣金额
         *   2. 折扣抵用券,则优惠金额为订单金额乘以(1-折扣率)并向下取整,不超过最高抵扣金额
         *   3. 其他,则优惠金额为优惠券金额,不超过{@link #price}
         * @param v {@link Voucher}
         * @return int
         */
        private int computeDeduction(Voucher v) {
            int result;
            if (null == v) {
                result = 0;
            } else {
                switch (v.getType()) {
                    // 折扣抵用券
                    case 2:
                        // Example: amount "85" and price 199 give 85/100 = 0.85, a rate of 0.15,
                        // and 0.15 × 199 = 29.85, floored to 29. A maxAmount of "20" would then
                        // cap the result at 20.
                        BigDecimal rate = BigDecimal.ONE.subtract(new BigDecimal(v.getAmount()).divide(new BigDecimal(100),
                            2, BigDecimal.ROUND_HALF_UP));
                        result = rate.multiply(new BigDecimal(price)).setScale(0, BigDecimal.ROUND_FLOOR)
                            .intValue();
                        int max = Integer.parseInt(v.getMaxAmount());
                        // 不超过最高抵扣金额
                        if (result > max) {
                            LogUtil.debugFormat(LogUtil.TAG, "result=%d, max=%d, set result to max", result, max);
                            result = max;
                        }
                        break;
                    // 等额抵用券
                    case 1:
                        // The equal-value voucher uses maxAmount as it is, with no cap against
                        // price.
                        result = Integer.parseInt(v.getMaxAmount());
                        break;
                    // 抵扣券
                    default:
                        result = Integer.parseInt(v.getAmount());
                        // For example, amount "50" with price 30 yields 30, while amount "20"
                        // yields 20.
                        if (result > price) {
                            result = price;
                        }
                        break;
                }
            }
            return result;
        }
    }

    // 结果监听器
    public interface VoucherSelectListener {

        /**
         *<p> 当用户完成优惠券选择 </p>
         * @param position  优惠券在列表中的位置，未选择时为-1
         * @param canPayDirectly 是否已满足支付条件，可直接支付
         */
        void onVoucherSelected(int position, boolean canPayDirectly);
    }
}
