/*
 * Carries the outcome of a real-name verification: a user id, a birthday string and a verified
 * flag. Values come in through the constructor, and unlike the login info holder, every field can
 * be replaced later through its setter.
 */
package com.rensavex.open;

/**
 * 用户实名认证时获取用户信息
 *
 */
public class MyVerifyInfo {
    /**
     * 用户 id
     */
    private String openId;
    /**
     * 玩家生日
     */
    private String birthday;
    /**
     * 是否已认证
     */
    private boolean auth;

    public MyVerifyInfo(String openId, String birthday, boolean isAuth) {
        this.openId = openId;
        this.birthday = birthday;
        this.auth = isAuth;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    @Override
    public String toString() {
        // Lists the three fields, with the label isAuth standing for the field auth.
        return "MyVerifyInfo{" +
                "openId='" + openId + '\'' +
                ", birthday='" + birthday + '\'' +
                ", isAuth=" + auth +
                '}';
    }
}
