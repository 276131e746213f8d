/*
 * Mutable holder for the three init values; SuperPlatform.init reads all three and keeps packetId,
 * which getTpUid later returns.
 */
package cn.mibetia.supersdk.open;

/**
 * 初始化参数
 */
public class InitInfo {

    private String appId;
    private String packetId;
    /**
     * Passed straight to RensaVexSDK.init together with appId and packetId; nothing here checks it
     * for null.
     */
    private String signKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
