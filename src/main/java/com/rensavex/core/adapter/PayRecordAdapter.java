/*
 * Lists payment records with their date, amount, order number and status. Row backgrounds
 * alternate between two colours, and the status text is coloured by its value.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.ViewHolder;
import com.rensavex.core.bean.PayRecord;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Used as given, so getCount and getView need it to be non-null.
     */
    private List<PayRecord> records;

    public PayRecordAdapter(Context context, List<PayRecord> records) {
        this.context = context;
        this.records = records;
    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int i) {
        return getRecord(i);
    }

    public PayRecord getRecord(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = ViewHolder.obtain(context, convertView, parent, "my_query_item");
        // Even positions get white and odd positions get the gray colour, so rows 0, 2 and 4 are
        // white and rows 1 and 3 are gray.
        vh.getItemView().setBackgroundColor(ResUtil.getColor(context, position % 2 == 0 ? "my_white" : "my_gray_26d0d2db"));

        TextView dateTv = vh.findView("my_date_tv");
        TextView amountTv = vh.findView("my_amount_tv");
        TextView orderTv = vh.findView("my_order_tv");
        TextView stateTv = vh.findView("my_state_tv");

        dateTv.setText(records.get(position).getDate());
        amountTv.setText(records.get(position).getAmount());
        orderTv.setText(records.get(position).getOrderNum());

        String status = records.get(position).getStatus();
        stateTv.setText(status);
        // The status is compared with the localized success and failure strings, so a record must
        // carry the same display text to be coloured black or red. Any other value gets the purple
        // colour. The status must be non-null for equals to be called.
        if(status.equals(ResUtil.getString(context, "my_state_success"))){
            stateTv.setTextColor(ResUtil.getColor(context, "my_black_7f48464c"));
        }else if(status.equals(ResUtil.getString(context, "my_state_fail"))){
            stateTv.setTextColor(ResUtil.getColor(context, "my_red_ff3049"));
        }else {
            stateTv.setTextColor(ResUtil.getColor(context, "my_purple_8370fd"));
        }

        return vh.getItemView();
    }

}
