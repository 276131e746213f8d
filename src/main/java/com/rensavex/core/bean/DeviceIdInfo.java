/*
 * Keeps only the OAID, and the other three identifiers passed to the constructor are not stored.
 */
package com.rensavex.core.bean;

/**
 * 设备标识信息, 目前只用到 OAID
 */
public class DeviceIdInfo {
    private String oaid;

    public DeviceIdInfo(String oaid, String vaid, String aaid, String udid) {
        this.oaid = oaid;
    }

    public String getOaid() {
        return oaid;
    }
}
