/*
 * Configuration response wrapper: an error number plus the AppBaseData payload, which stays null
 * until set.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 客户端配置接口返回
 */
public class AppBaseInfo {
    private int errorno;
    private AppBaseData data;

    public int getErrorno() {
        return errorno;
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public AppBaseData getData() {
        return data;
    }

    public void setData(AppBaseData data) {
        this.data = data;
    }
}
