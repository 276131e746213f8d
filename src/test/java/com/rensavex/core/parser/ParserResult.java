/*
 * Records whichever callback a parser makes: onSuccess fills data and onError fills the code and
 * message, so the side that was not called stays null or zero.
 */
package com.rensavex.core.parser;

/**
 * 测试用回调: 记录解析器交回的结果或错误
 */
class ParserResult<T> implements ResultCallback<T> {
    T data;
    int errorCode;
    String errorMsg;

    @Override
    public void onSuccess(T data) {
        this.data = data;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
