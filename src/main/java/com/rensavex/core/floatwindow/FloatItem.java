/*
 * Describes one entry of the floating menu: an id, a title, a logo and whether a red dot is shown
 * beside it.
 */
package com.rensavex.core.floatwindow;

import android.graphics.drawable.Drawable;

public class FloatItem {

    /**
     * FloatManager treats this id as the item's identity: when it merges a query result, it keeps
     * only the first item with a given id.
     */
    private int itemId;
    /** Item标题 **/
    private String name;
    /** 是否需要显示红点,true: 显示红点; false: 不显示红点 **/
    private boolean showRedPoint;

    /** Item的Logo图标 **/
    private Drawable logo;

    /**
     * Fields are stored as given, with no null checks, so the adapter shows whatever title and
     * logo are passed here.
     */
    public FloatItem(int itemId, String name, boolean showRedPoint, Drawable logo) {
        this.itemId = itemId;
        this.name = name;
        this.showRedPoint = showRedPoint;
        this.logo = logo;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }

    public Drawable getLogo() {
        return logo;
    }

    public void setLogo(Drawable logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "FloatItem{" +
                "itemId=" + itemId +
                ", name='" + name + '\'' +
                ", showRedPoint=" + showRedPoint +
                ", logo=" + logo +
                '}';
    }
}
