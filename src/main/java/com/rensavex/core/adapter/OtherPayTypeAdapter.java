/*
 * Renders every kept pay type as a row with a logo, a name and a check icon, using the "other"
 * item layout. The logo and check drawables depend on whether the row index equals the inherited
 * selectedPosition. Unlike PayTypeAdapter, it keeps the base getCount, so the number of rows is
 * not capped.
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

public class OtherPayTypeAdapter extends BasePayTypeAdapter {

    public OtherPayTypeAdapter(Context context, List<PayType> list, int selectedPosition) {
        super(context, list, selectedPosition);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder vh = ViewHolder.obtain(context, convertView, viewGroup, "my_pay_type_item_other");

        ImageView logoIv = vh.findView("my_logo_iv");
        TextView nameTv = vh.findView("my_name_tv");
        ImageView checkedIv = vh.findView("my_check_iv");

        PayType payType = payTypes.get(i);
        // Never null here, because the base class adds a resource for each pay type it keeps.
        PayTypeResource resource = resources.get(payType.getPartner());
        boolean selected = selectedPosition == i;
        logoIv.setImageResource(ResUtil.getDrawableId(context, selected ? resource.selectedResName : resource.unselectedResName));
        nameTv.setText(payType.getName());
        checkedIv.setImageResource(ResUtil.getDrawableId(context, selected ? "my_checkbox_checked" : "my_checkbox_unchecked"));

        return vh.getItemView();
    }
}
