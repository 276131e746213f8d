/*
 * Device and app facts returned to the game. Every value, version codes included, is held as a
 * string that stays null until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 返回给游戏的设备信息
 */
public class UserSysInfo {
    private String deviceModel;
    private String deviceId;
    private String networkType;
    private String macAddress;
    /**
     * A string, not an int, so any numeric version code must be converted before it is stored
     * here.
     */
    private String appVersionCode;
    private String appVersionName;
    /**
     * Lowercase o, so the accessors are getoSVersionName and setoSVersionName. Renaming the field
     * changes the names that callers use.
     */
    private String oSVersionName;
    private String OSVersionCode;
    private String resolution;
    private String language;
    private String aid;
    /**
     * Resource version kept as text, unlike AppBaseData, which holds both an int code and a name.
     */
    private String resVer;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getoSVersionName() {
        return oSVersionName;
    }

    public void setoSVersionName(String oSVersionName) {
        this.oSVersionName = oSVersionName;
    }

    public String getOSVersionCode() {
        return OSVersionCode;
    }

    public void setOSVersionCode(String OSVersionCode) {
        this.OSVersionCode = OSVersionCode;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getResVer() {
        return resVer;
    }

    public void setResVer(String resVer) {
        this.resVer = resVer;
    }
}
