/*
 * Pairs a voucher balance, kept as a string, with a count of vouchers; it only has accessors and
 * toString.
 */
package com.rensavex.core.bean;

/**
 * 代金券 结余/可用数目 信息
 */
public class VoucherBalanceData {
    /**
     * Kept as text, so this class does no arithmetic or formatting on the balance.
     */
    private String voucherBalance;
    private int voucherCount;

    public String getVoucherBalance() {
        return voucherBalance;
    }

    public void setVoucherBalance(String voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    @Override
    public String toString() {
        return "VoucherBalanceData{" +
                "voucherBalance='" + voucherBalance + '\'' +
                ", voucherCount=" + voucherCount +
                '}';
    }
}
