/*
 * Account details returned to the game after login: openid, token, sign, birthday and areaId as
 * strings, plus two flags.
 */
package com.solvomex.shendu.ewan.vo;

/**
 * 登录成功时返回给游戏的账号信息
 */
public class LoginSuccessCallbackData {
    private String openid;
    private String token;
    private String sign;
    /**
     * False until set, so an unset value reads as not authenticated.
     */
    private boolean authenticated;
    private String birthday;
    private String areaId;
    /**
     * Also defaults to false. Nothing here decides when it becomes true.
     */
    private boolean changeAccount;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public boolean isChangeAccount() {
        return changeAccount;
    }

    public void setChangeAccount(boolean changeAccount) {
        this.changeAccount = changeAccount;
    }
}
