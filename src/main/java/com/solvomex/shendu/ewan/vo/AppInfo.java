/*
 * App identifiers handed to the game: app id, packet id and a signing key. Each is a plain string
 * that stays null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 返回给游戏的应用配置
 */
public class AppInfo {
    private String appId;
    private String packetId;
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
