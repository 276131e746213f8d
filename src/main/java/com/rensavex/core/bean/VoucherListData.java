/*
 * Groups vouchers into an available list and an unavailable list; each list is stored as given, so
 * it stays null until its setter is called.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * 代金券 可用/不可用列表
 */
public class VoucherListData {
    private List<Voucher> availableList;
    private List<Voucher> unavailableList;

    public List<Voucher> getAvailableList() {
        return availableList;
    }

    public void setAvailableList(List<Voucher> availableList) {
        this.availableList = availableList;
    }

    public List<Voucher> getUnavailableList() {
        return unavailableList;
    }

    public void setUnavailableList(List<Voucher> unavailableList) {
        this.unavailableList = unavailableList;
    }

    @Override
    public String toString() {
        return "VoucherListData{" +
                "availableList=" + availableList +
                ", unavailableList=" + unavailableList +
                '}';
    }
}
