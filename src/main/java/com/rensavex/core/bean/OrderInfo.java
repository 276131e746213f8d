/*
 * Holds the vouchers available to an order, set through setVoucherList.
 */
package com.rensavex.core.bean;

import java.util.List;

/**
 * 订单可用的代金券列表
 */
public class OrderInfo {
    private List<Voucher> vouchers;

    public List<Voucher> getVouchers() {
        return vouchers;
    }

    public void setVoucherList(List<Voucher> vouchers) {
        this.vouchers = vouchers;
    }
}
