/*
 * Tab bar built from a list of TabItem: setup inflates one view per item and wires its click to
 * the listener, and setTabSelected and setTabBadgeVisible later restyle those views by tab id.
 * Items and views are kept in two lists at matching indexes, which is how the later calls find the
 * view for an id. setup selects nothing, so the tabs keep the layout's default look until
 * setTabSelected is called.
 */
package com.rensavex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavex.common.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心的 Tab 导航栏，每个 Tab 使用 my_navigation_item 布局
 */
public class NavigationBar extends LinearLayout {

    /**
     * Parallel to tabViews: index i in both lists is the same tab.
     */
    private final List<TabItem> tabItems = new ArrayList<>();

    private final List<View> tabViews = new ArrayList<>();

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 创建各个 Tab
     *
     * @param splitLineVisibility Tab 之间分隔线的可见性（View.VISIBLE 或 View.GONE）
     * @param listener            点击 Tab 时回调
     */
    public void setup(List<TabItem> items, int splitLineVisibility, final OnTabSelectedListener listener) {
        // Clearing the views and both lists first means a second setup call replaces the tabs
        // instead of appending to them.
        removeAllViews();
        tabItems.clear();
        tabViews.clear();
        // With three items, the lines after tabs 0 and 1 take splitLineVisibility, and the line
        // after tab 2 is always gone.
        for (int i = 0; i < items.size(); i++) {
            final TabItem item = items.get(i);
            View tabView = ResUtil.inflateLayout(getContext(), "my_navigation_item", this);
            ((TextView) ResUtil.findView(tabView, "my_tab_tv")).setText(item.textStrId);
            // 最后一个 Tab 之后不需要分隔线
            ResUtil.findView(tabView, "my_vertical_split_line")
                    .setVisibility(i == items.size() - 1 ? View.GONE : splitLineVisibility);
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the tab id, not the index, and is not null-checked, so it
                    // must be non-null once tabs can be clicked.
                    listener.onTabSelected(item.tabId);
                }
            });
            // Zero size along the bar's orientation with weight 1 gives every tab an equal share:
            // e.g. three tabs in a horizontal bar each get a third of the width.
            addView(tabView, getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            tabItems.add(item);
            tabViews.add(tabView);
        }
    }

    /**
     * 设置选中的 Tab
     */
    public void setTabSelected(int tabId) {
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            View tabView = tabViews.get(i);
            // Every tab is restyled on each call; an id that matches no tab leaves all of them in
            // the normal look, and duplicate ids would all show as selected.
            boolean selected = item.tabId == tabId;
            // Backgrounds and drawables are resource ids, while the text colors are color values
            // passed straight to setTextColor.
            tabView.setBackgroundResource(selected ? item.selectedBgId : item.normalBgId);
            ((ImageView) ResUtil.findView(tabView, "my_tab_iv"))
                    .setImageResource(selected ? item.selectedDrawableId : item.normalDrawableId);
            ((TextView) ResUtil.findView(tabView, "my_tab_tv"))
                    .setTextColor(selected ? item.selectedTextColor : item.normalTextColor);
        }
    }

    /**
     * 设置 Tab 红点是否显示
     */
    public void setTabBadgeVisible(int tabId, boolean visible) {
        // An id matching no tab changes nothing, and before setup there are no tabs to find.
        for (int i = 0; i < tabItems.size(); i++) {
            if (tabItems.get(i).tabId == tabId) {
                ResUtil.findView(tabViews.get(i), "my_tab_red_point")
                        .setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Tab 的文字、图标与背景的资源 ID，以及文字颜色值
     */
    public static class TabItem {
        /**
         * All fields are final, so a tab's look is fixed once the item is built; to change it,
         * build new items and call setup again.
         */
        private final int tabId;
        private final int textStrId;
        private final int normalDrawableId;
        private final int selectedDrawableId;
        private final int normalTextColor;
        private final int selectedTextColor;
        private final int normalBgId;
        private final int selectedBgId;

        public TabItem(int tabId, int textStrId, int normalDrawableId, int selectedDrawableId,
                       int normalTextColor, int selectedTextColor, int normalBgId, int selectedBgId) {
            this.tabId = tabId;
            this.textStrId = textStrId;
            this.normalDrawableId = normalDrawableId;
            this.selectedDrawableId = selectedDrawableId;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.normalBgId = normalBgId;
            this.selectedBgId = selectedBgId;
        }
    }

    /**
     * Tab 点击监听
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tabId);
    }
}
