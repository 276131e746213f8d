/*
 * Status code and message returned to the game on login failure or cancellation.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录失败或取消时返回给游戏的参数
 */
public class LoginOtherCallbackParam {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
