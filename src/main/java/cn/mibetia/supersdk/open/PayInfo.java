/*
 * Mutable holder for one payment request; SuperPlatform.pay reads price, serverId, order and
 * productName from it and passes them to the channel pay call.
 */
package cn.mibetia.supersdk.open;

/**
 * 支付参数
 */
public class PayInfo {

    /**
     * Forwarded unchanged to RensaVexSDK.pay as its first value argument.
     */
    private int price;
    private String serverId;
    private String productName;
    private int productNumber;
    /**
     * The game's order identifier, passed to the channel pay call between serverId and
     * productName.
     */
    private String order;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
