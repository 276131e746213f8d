/*
 * Holds the drawables, status and items that FloatManager builds the view from; FloatManager
 * creates a new one on each load and passes its item list to each new FloatView.
 */
package com.rensavex.core.floatwindow;

import java.util.List;

public class FloatState {

    private FloatDrawables drawables;
    private FloatStatus status;
    private List<FloatItem> items;

    public FloatDrawables getDrawables() {
        return drawables;
    }

    public void setDrawables(FloatDrawables drawableRes) {
        this.drawables = drawableRes;
    }

    public FloatStatus getStatus() {
        return status;
    }

    public void setStatus(FloatStatus floatWindowStatus) {
        this.status = floatWindowStatus;
    }

    public List<FloatItem> getItems() {
        return items;
    }

    public void setItems(List<FloatItem> floatItems) {
        this.items = floatItems;
    }

}
