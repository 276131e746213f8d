/*
 * Renders a voucher list in which each row's look depends on the voucher's state and type. States
 * 1 and 2 mark the row unavailable, with a dimmed logo, faded text and a used or expired label;
 * any other state is shown as available. The type then picks which amount is shown and how: type 2
 * as a discount rate, other types as a price. The price's font size depends on its value and on
 * whether an original amount is shown. Resource lookups go through small helpers that wrap ResUtil
 * with the stored context.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.ViewHolder;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.helper.AppHelper;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {

    private Context context;
    private List<Voucher> vouchers;

    public VoucherAdapter(Context context, List<Voucher> vouchers) {
        this.context = context;
        this.vouchers = vouchers;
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
        ViewHolder vh = ViewHolder.obtain(context, convertView, viewGroup, "my_item_voucher_list");
        View v = vh.getItemView();

        ImageView logoIv = vh.findView("my_logo_iv");
        TextView descTv = vh.findView("my_desc_tv");
        TextView expireTv = vh.findView("my_expire_tv");
        TextView balanceTv = vh.findView("my_balance_tv");
        TextView originTv = vh.findView("my_origin_tv");
        TextView titleTv = vh.findView("my_title_tv");
        TextView stateTv = vh.findView("my_state_tv");

        // Chooses the portrait or landscape background from the screen orientation.
        boolean isPortrait = AppHelper.isPortrait(context);

        Voucher voucher = getVoucher(i);

        int voucherType = voucher.getType();

        if (!StringUtil.isEmpty(voucher.getDescription())) {
            descTv.setText(voucher.getDescription());
            descTv.setVisibility(View.VISIBLE);
        } else {
            descTv.setVisibility(View.GONE);
        }
        expireTv.setText(voucher.getExpireTime());
        titleTv.setText(voucher.getTitle());

        boolean haveOrigin = false;
        String balanceTip = null;
        boolean balanceBig = false;
        //whether the voucher is available
        boolean available = false;
        // voucher price or price discount or directly reduces the amount
        String balance = null;

        // Only states 1 and 2 count as unavailable, so for example state 0 or 3 shows as
        // available.
        available = voucher.getState() != 1 && voucher.getState() != 2;
        // Only type 0 can show an original amount, and only when the balance and origin strings
        // differ.
        if(voucherType != 0){
            haveOrigin = false;
        }else{
            haveOrigin = !voucher.getBalance().equals(voucher.getOriginAmount());
        }
        if (!available) {
            //Unavailable
            v.setBackgroundResource(getDrawableId(isPortrait ? "my_voucher_bg_normal_port" : "my_voucher_bg_normal_land"));
            logoIv.setAlpha(0.5f);
            descTv.setTextColor(getColor("my_white_7f"));
            balanceTv.setTextColor(getColor("my_white_7f"));
            //State Name
            stateTv.setTextColor(getColor("my_white_7f"));
            // State 1 labels the row used, and state 2 labels it expired.
            stateTv.setText(getString(voucher.getState() == 1 ? "my_voucher_used" : "my_voucher_expired"));
            //Origin
            originTv.setVisibility(View.GONE);
            // Unavailable vouchers show the original amount, except type 2, which keeps its
            // balance as the discount value.
            if(voucherType == 2){
                balance = voucher.getBalance();
            }else {
                balance = voucher.getOriginAmount();
            }
        } else {
            //Available
            v.setBackgroundResource(getDrawableId(isPortrait ? "my_voucher_bg_selected_port" : "my_voucher_bg_selected_land"));
            logoIv.setAlpha(1f);
            descTv.setTextColor(getColor("my_white"));
            balanceTv.setTextColor(getColor("my_white"));
            //State Name
            stateTv.setTextColor(getColor("my_purple_8370fd"));
            stateTv.setText(getString("my_voucher_available"));
            if (haveOrigin) {
                originTv.setText(formatString("my_origin", voucher.getOriginAmount()));
                originTv.setVisibility(View.VISIBLE);
            } else {
                originTv.setVisibility(View.GONE);
            }

            // Available type 1 shows the original amount, while types 0 and 2 show the balance.
            if(voucherType == 1){
                balance = voucher.getOriginAmount();
            }else {
                balance = voucher.getBalance();
            }

        }

        // type 2 is a discount voucher, its balance is shown as a discount rate
        if(voucherType == 2){
            // The balance here must parse as a number. For example, "75" becomes 7.5 and shows as
            // "7.5", while "70" becomes "7.0" and then "7".
            float discount = Float.parseFloat(balance) / 10;
            String discoutStr = String.format("%.1f", discount);
            if(discoutStr.endsWith(".0")) {
                discoutStr = discoutStr.split("\\.")[0];
            }
            balanceTip = ResUtil.formatString(context, "my_voucher_discount_tip", discoutStr);
            balanceTv.setText(buildSpannable(balanceTip, discoutStr, 48));
            // Returns early so that the discount text keeps size 48 and skips the price sizing
            // below.
            return v;
        }else if(voucherType == 1){
            balanceTip = ResUtil.formatString(context, "my_price_tip", balance);
            // The balance must be an integer string, because parseInt throws on decimals such as
            // "9.5". Values above 999 switch to the smaller font.
            if(Integer.parseInt(balance) > 999){
                balanceBig = true;
            }else {
                balanceBig = false;
            }
        } else {
            balanceTip = ResUtil.formatString(context, "my_price_tip", balance);
            // && binds tighter than ||, so this reads as (haveOrigin && available) || balance over
            // 999, and when the first part is true parseInt is skipped. For example, an available
            // type-0 voucher with balance "1200" and origin "1200" has no origin line, but 1200 >
            // 999 gives size 28.
            if(haveOrigin && available || Integer.parseInt(balance) > 999){
                balanceBig = true;
            }else {
                balanceBig = false;
            }
        }

        // Large values and rows showing an origin line use size 28, all others 48.
        balanceTv.setText(buildSpannable(balanceTip, balance, balanceBig ? 28 :48));

        return v;
    }

    /**
     * The size styling comes from StringUtil.buildSizedSpannable, and this method adds bold over
     * the first occurrence of balance in s. The balance must be present in s, or indexOf gives -1
     * and setSpan throws.
     */
    private Spannable buildSpannable(String s, String balance, int size) {
        Spannable spannable = StringUtil.buildSizedSpannable(context, s, balance, size);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), s.indexOf(balance), s.indexOf(balance) + balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private int getDrawableId(String name) {
        return ResUtil.getDrawableId(context, name);
    }

    private int getColor(String name) {
        return ResUtil.getColor(context, name);
    }

    private String getString(String name) {
        return ResUtil.getString(context, name);
    }

    /**
     * Passes the varargs through as the format arguments of the named string resource.
     */
    private String formatString(String name, Object... args) {
        return ResUtil.formatString(context, name, args);
    }

}
