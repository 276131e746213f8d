/*
 * Base for the pay-type list adapters. The constructor keeps only the partner codes it recognises
 * and records, for each kept partner code, the drawable names for its selected and unselected
 * logo. Subclasses supply getView and read payTypes, resources and selectedPosition.
 * setSelectedPosition moves the highlighted row and triggers a redraw.
 */
package com.rensavex.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.rensavex.core.bean.PayType;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePayTypeAdapter extends BaseAdapter{

    protected Context context;
    protected List<PayType> payTypes;
    /**
     * Keyed by partner code, not by position. loadPayTypes adds an entry for every pay type it
     * keeps, so a lookup for any item in payTypes finds a resource.
     */
    protected SparseArray<PayTypeResource> resources;
    /**
     * Index into payTypes of the highlighted row. There is no range check, so a value outside the
     * list highlights nothing.
     */
    protected int selectedPosition;

    public BasePayTypeAdapter(Context context, List<PayType> list, int selectedPosition){
        this.context = context;
        this.selectedPosition = selectedPosition;
        //set payTypes, resources
        loadPayTypes(list);
    }

    private void loadPayTypes(List<PayType> list) {
        this.payTypes = new ArrayList<>();
        this.resources = new SparseArray<>();

        // Null or empty input leaves both collections empty rather than null, so getCount returns
        // 0.
        if (list == null || list.isEmpty()) {
            return;
        }

        /**
         * keep only the supported pay types and map each one to its icon resources
         */
        for (PayType payType : list) {
            // Partner codes not listed fall through the switch and are dropped, so positions here
            // can differ from the caller's list. For example, partners 1, 99 and 35 give two rows,
            // with 35 at index 1.
            switch (payType.getPartner()) {
                case 1:
                case 21:
                    payTypes.add(payType);
                    // The selected and unselected names are the same string, so this logo does not
                    // change with selection. A repeated partner code just overwrites the same
                    // entry.
                    resources.put(payType.getPartner(), new PayTypeResource("my_pay_alipay", "my_pay_alipay"));
                    break;
                case 34:
                case 36:
                case 38:
                    payTypes.add(payType);
                    resources.put(payType.getPartner(), new PayTypeResource("my_pay_weixin", "my_pay_weixin"));
                    break;
                case 2:
                    payTypes.add(payType);
                    resources.put(payType.getPartner(), new PayTypeResource("my_pay_tenpay", "my_pay_tenpay"));
                    break;
                case 35:
                    payTypes.add(payType);
                    resources.put(payType.getPartner(), new PayTypeResource("my_pay_union_pay", "my_pay_union_pay"));
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return getPayType(i);
    }

    public PayType getPayType(int position) {
        return payTypes == null ? null : payTypes.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows so the logos and check icons follow the
     * new position.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    protected static class PayTypeResource {
        String selectedResName;
        String unselectedResName;

        PayTypeResource(String selectedResName, String unselectedResName){
            this.selectedResName = selectedResName;
            this.unselectedResName = unselectedResName;
        }

    }
}
