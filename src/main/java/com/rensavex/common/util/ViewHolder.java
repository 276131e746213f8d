/*
 * Caches the child views of a list item. obtain inflates the layout by resource name when no
 * recycled view exists and stores the holder in the item view's tag. For a recycled view it reads
 * the holder back from that tag, so convertView must come from an earlier obtain. findView
 * resolves each child by resource name and caches it.
 */
package com.rensavex.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ListView Item View的ViewHolder
 */

public class ViewHolder {
    private final Map<String, View> views = new HashMap<>();
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, String layoutResName) {
        itemView = ResUtil.inflateLayout(context, layoutResName, parent);

        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, String layoutResName) {
        // A recycled view whose tag is not a ViewHolder causes a ClassCastException here.
        return convertView == null ? new ViewHolder(context, parent, layoutResName) :
                (ViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(String resName) {
        View view = views.get(resName);
        if (view == null) {
            view = ResUtil.findViewByName(itemView, resName);
            // A name that is not found is stored as null, and the next get returns null again, so
            // that lookup repeats on each call.
            views.put(resName, view);
        }

        // The cast is unchecked; asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    private static final String TAG = LogUtil.addTagPrefix("ViewHolder");
}
