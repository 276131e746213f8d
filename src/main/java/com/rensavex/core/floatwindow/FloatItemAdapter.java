/*
 * Supplies FloatItem rows to the floating menu's ListView, binding each item's title, logo and
 * red-dot flag into a layout and views that are found by resource name.
 */
package com.rensavex.core.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ViewHolder;

import java.util.List;

public class FloatItemAdapter extends BaseAdapter {

    private Context context;
    private List<FloatItem> items;

    public FloatItemAdapter(Context context, List<FloatItem> itemList) {
        this.context = context;
        this.items = itemList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not FloatItem.getItemId, so the id in AdapterView callbacks is a
        // row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
                "my_host_layout_float_item");
        TextView nameTv = holder.findView("my_host_item_tv");
        ImageView logoIv = holder.findView("my_host_item_iv");
        View redMarkIv = holder.findView("my_host_item_mark_iv");

        FloatItem item = items.get(position);
        nameTv.setText(item.getName());
        logoIv.setImageDrawable(item.getLogo());
        // Uses GONE rather than INVISIBLE, so a row without the red dot does not keep its space.
        redMarkIv.setVisibility(item.isShowRedPoint() ? View.VISIBLE : View.GONE);

        return holder.getItemView();
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged afterwards, as
     * FloatMenu.updateItems does.
     */
    public void setItems(List<FloatItem> itemList) {
        this.items = itemList;
    }
}
