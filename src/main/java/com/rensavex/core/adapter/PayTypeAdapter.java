/*
 * Shows at most the first two kept pay types. Each row gets a logo, a name and a check icon,
 * chosen by comparing the row index with selectedPosition.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ViewHolder;
import com.rensavex.core.bean.PayType;

import java.util.List;

public class PayTypeAdapter extends BasePayTypeAdapter {

    /**
     * getCount caps the rows at this value, so items past index 1 are never drawn, though
     * getPayType still returns them.
     */
    private static final int MAX_VISIBLE_ITEMS = 2;

    public PayTypeAdapter(Context context, List<PayType> list, int selectedPosition) {
        super(context, list, selectedPosition);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = ViewHolder.obtain(context, convertView, viewGroup, "my_pay_type_item");

        ImageView logoIv = vh.findView("my_logo_iv");
        TextView nameTv = vh.findView("my_name_tv");
        ImageView checkedIv = vh.findView("my_check_iv");

        PayType payType = payTypes.get(i);
        PayTypeResource resource = resources.get(payType.getPartner());
        // A selectedPosition of 2 or more matches no shown row, so no row appears checked.
        boolean selected = selectedPosition == i;
        logoIv.setImageResource(ResUtil.getDrawableId(context, selected ? resource.selectedResName : resource.unselectedResName));
        nameTv.setText(payType.getName());
        checkedIv.setImageResource(ResUtil.getDrawableId(context, selected ? "my_checkbox_checked" : "my_checkbox_unchecked"));

        return vh.getItemView();
    }

    @Override
    public int getCount() {
        // For example, four kept pay types give 2 rows, one gives 1 row, and none gives 0.
        return payTypes == null ? 0 : Math.min(MAX_VISIBLE_ITEMS, payTypes.size());
    }
}
