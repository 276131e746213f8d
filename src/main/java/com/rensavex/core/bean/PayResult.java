/*
 * Holds one order response: payment url, method, order number, payment parameters and callback
 * url. Several getters are alternate names over one field.
 */
package com.rensavex.core.bean;

/**
 * 下单结果
 */
public class PayResult {
    private String url;
    private String method;
    private String orderNum;
    private String signKey;
    private String parameter;
    private String typeId;
    private String callbackUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * 支付参数, 也是 SDK 支付所用的订单信息
     */
    public String getParams() {
        return parameter;
    }

    /**
     * getOrderInfo and getParams both return the parameter string, so a single setParameter call
     * feeds both.
     */
    public String getOrderInfo() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * 网页支付结束后的回调地址
     */
    public String getExtraParams() {
        // This getter returns the callbackUrl field.
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
