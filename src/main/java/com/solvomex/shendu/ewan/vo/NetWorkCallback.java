/*
 * Result of NetWork.sendHttpRequest, delivered on its worker thread.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 网络请求回调
 */
public interface NetWorkCallback {
    void onSuccess(String response);

    void onFail(int errorCode);
}
