/*
 * Receives from ResponseParser either the parsed result or an error code with its message.
 */
package com.rensavex.core.parser;

/**
 * 服务端响应解析结果回调接口
 */
public interface ResultCallback<T> {

    void onSuccess(T data);
    void onError(int errorCode, String errorMsg);
}
