package com.bun.miitmdid.supplier;

/**
 * 设备标识 (OAID) SDK 的替身：标识提供者接口。
 */
public interface IdSupplier {

    String getOAID();

    void shutDown();
}
