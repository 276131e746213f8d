package com.rensavex.core.callback;

/**
 * 结果回调接口
 */
public interface ResultCallback<T> {
    /**
     * 成功回调
     */
    void onSuccess(T data);
    
    /**
     * 失败回调
     */
    void onError(int errorCode, String message);
}
