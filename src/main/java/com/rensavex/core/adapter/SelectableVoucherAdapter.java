/*
 * Builds the rows of a voucher picker: each row shows a description, an expiry time, an optional
 * original amount and a balance line whose number is bold, enlarged and dark. The caller moves the
 * check mark through setSelectedPosition, which redraws the list. The voucher type decides the
 * balance line: type 2 shows a discount rate, type 1 the original amount, and any other type the
 * balance. Checkbox drawable ids are resolved once and reused for every row.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.DensityUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.ViewHolder;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.helper.AppHelper;

import java.util.List;

public class SelectableVoucherAdapter extends BaseAdapter {

    private Context context;
    private int selectedPosition;
    private List<Voucher> vouchers;
    private int checkedIconRes;
    private int uncheckedIconRes;

    public SelectableVoucherAdapter(Context context, int selectedPosition, List<Voucher> vouchers) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.vouchers = vouchers;
        // Resolved once here so that getView does not look up these drawable names for each row.
        this.checkedIconRes = ResUtil.getDrawableId(context, "my_checkbox_checked");
        this.uncheckedIconRes = ResUtil.getDrawableId(context, "my_checkbox_unchecked");
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;

        notifyDataSetChanged();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return vouchers == null ? 0 : vouchers.size();
    }

    @Override
    public Object getItem(int i) {
        return getVoucher(i);
    }

    public Voucher getVoucher(int position) {
        return vouchers == null ? null : vouchers.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = ViewHolder.obtain(context, convertView, viewGroup, "my_pay_voucher_list_item");
        View bgView = vh.findView("my_voucher_list_item_bg");
        // The background is picked from the current orientation each time a row is bound.
        bgView.setBackgroundResource(ResUtil.getDrawableId(context,AppHelper.isPortrait(context) ? "my_voucher_bg_white_port" : "my_voucher_bg_white_land"));

        ImageView checkIv = vh.findView("my_check_iv");
        TextView descTv = vh.findView("my_desc_tv");
        TextView expireTv = vh.findView("my_expire_tv");
        TextView balanceTv = vh.findView("my_balance_tv");
        TextView originTv = vh.findView("my_origin_tv");

        Voucher voucher = vouchers.get(i);

        // An empty description hides the view, and GONE also removes its space from the layout.
        if (!StringUtil.isEmpty(voucher.getDescription())) {
            descTv.setText(voucher.getDescription());
            descTv.setVisibility(View.VISIBLE);
        } else {
            descTv.setVisibility(View.GONE);
        }
        expireTv.setText(voucher.getExpireTime());

        int voucherType = voucher.getType();
        // Only type 0 whose balance text differs from its origin text shows the original amount.
        // For example, balance "8" with origin "10" shows the origin line and shrinks the balance
        // to 24. Because this compares strings, "10" and "10.0" count as different.
        boolean needShowVoucherPrice = !(voucher.getBalance().equals(voucher.getOriginAmount())) && voucherType == 0;
        if(needShowVoucherPrice){
            originTv.setText(ResUtil.formatString(context, "my_origin", voucher.getOriginAmount()));
            originTv.setVisibility(View.VISIBLE);
        } else {
            originTv.setVisibility(View.GONE);
        }

        // type 2 is a discount voucher, its balance is shown as a discount rate
        if(voucherType == 2){
            // The balance must parse as a number, or parseFloat throws. Dividing by ten turns "85"
            // into 8.5, shown as "8.5", while "80" gives "8.0", which is trimmed to "8" below.
            float discount = Float.parseFloat(voucher.getBalance()) / 10;
            String discoutStr = String.format("%.1f", discount);
            // Drops a zero fraction so that a whole rate shows without a decimal point.
            if(discoutStr.endsWith(".0")) {
                discoutStr = discoutStr.split("\\.")[0];
            }
            String balanceTip = ResUtil.formatString(context, "my_voucher_discount_tip", discoutStr);
            balanceTv.setText(buildSpannable(balanceTip, discoutStr, 36));
        }else if(voucherType == 1){
            // Type 1 shows the original amount rather than the balance, always at size 36.
            String balanceTip = ResUtil.formatString(context, "my_price_tip", voucher.getOriginAmount());
            balanceTv.setText(buildSpannable(balanceTip, voucher.getOriginAmount(),36));
        }else {
            String balanceTip = ResUtil.formatString(context, "my_price_tip", voucher.getBalance());
            balanceTv.setText(buildSpannable(balanceTip, voucher.getBalance(), needShowVoucherPrice ? 24 : 36));
        }


        // The row whose index equals selectedPosition gets the checked icon. Any value outside the
        // list, such as -1, leaves every row unchecked.
        checkIv.setImageResource(selectedPosition == i ? checkedIconRes : uncheckedIconRes);

        return vh.getItemView();
    }

    /**
     * The highlight must occur in the text, because indexOf returning -1 makes setSpan throw. Only
     * its first occurrence is styled, and all three spans cover that same range. The size goes
     * through DensityUtil.scaleSize and is applied as a dip size.
     */
    private Spannable buildSpannable(String text, String highlight, int size) {
        Spannable spanText = new SpannableString(text);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), text.indexOf(highlight), text.indexOf(highlight) + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan((int)DensityUtil.scaleSize(context,size),true), text.indexOf(highlight), text.indexOf(highlight) + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(ResUtil.getColor(context, "my_black_48464c")), text.indexOf(highlight), text.indexOf(highlight) + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

}
