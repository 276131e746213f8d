/*
 * Carries one order request: pay type, method, prices, the game order number, product name, server
 * id and the chosen voucher. Several getters are alternate names that return the same field, so
 * one setter feeds all of them.
 */
package com.rensavex.core.bean;

/**
 * 下单请求信息
 */
public class PayInfo2 {
    private PayType payType;
    private int method;
    private int totalPrice;
    private int payPrice;
    private String orderId;
    private String productName;
    private String extraInfo;
    private String voucherId;

    public PayType getPayType() {
        return payType;
    }

    /**
     * getPayType, getPayWay and getPayChannel all return the single payType field.
     */
    public PayType getPayWay() {
        return payType;
    }

    public PayType getPayChannel() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * 游戏订单金额
     */
    public int getGamePrice() {
        // This getter returns the value given to setTotalPrice.
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 扣除代金券后的实付金额
     */
    public int getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(int payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * 游戏订单号
     */
    public String getCustomInfo() {
        // This getter returns the value given to setOrderId.
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubject() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getVoucherId() {
        return voucherId;
    }

    /**
     * This returns the same single voucherId as getVoucherId, not a list.
     */
    public String getVoucherIds() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    /**
     * 游戏服务器ID, 即支付页面传入的 extraInfo
     */
    public String getServerId() {
        // This getter returns the value given to setExtraInfo.
        return extraInfo;
    }
}
