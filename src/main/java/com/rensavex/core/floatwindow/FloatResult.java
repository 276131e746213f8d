/*
 * Carries the status and item list that FloatManager receives from
 * FloatResManager.queryFloatStatus, casting the callback object to this type before merging the
 * items into its state.
 */
package com.rensavex.core.floatwindow;

import java.util.List;

public class FloatResult {

    private List<FloatItem> items;
    private FloatStatus status;

    public FloatResult(List<FloatItem> itemList, FloatStatus status) {
        this.items = itemList;
        this.status = status;
    }

    public List<FloatItem> getItems() {
        return items;
    }

    public void setItems(List<FloatItem> itemList) {
        this.items = itemList;
    }

    public FloatStatus getStatus() {
        return status;
    }

    public void setStatus(FloatStatus status) {
        this.status = status;
    }

}
