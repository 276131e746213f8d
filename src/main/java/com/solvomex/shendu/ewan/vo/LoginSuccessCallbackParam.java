/*
 * Status code plus the LoginSuccessCallbackData, which is held in a field named msg.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录成功时返回给游戏的参数
 */
public class LoginSuccessCallbackParam {
    private int status;
    private LoginSuccessCallbackData msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LoginSuccessCallbackData getMsg() {
        return msg;
    }

    public void setMsg(LoginSuccessCallbackData msg) {
        this.msg = msg;
    }
}
