package com.rensavex.core.api;

/**
 * 接口请求结果回调
 */
public interface ApiCallback<T> {
    /**
     * 接口请求成功
     * @param data 服务器返回的数据
     */
    public void onSuccess(T data);

    /**
     * 接口请求失败
     * @param code 错误码
     * @param msg 错误信息
     */
    public void onError(int code, String msg);
}
