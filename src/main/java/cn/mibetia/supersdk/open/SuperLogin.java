/*
 * Read-only view of a channel login result: openId, token, authentication state and birthday are
 * read from the wrapped MyUserInfo on every call, while sign and area id are always null.
 */
package cn.mibetia.supersdk.open;

import com.rensavex.open.MyUserInfo;

/**
 * 登录成功的用户信息
 */
public class SuperLogin {

    private final MyUserInfo userInfo;

    /**
     * Package-private, so instances are created inside this package, as SuperPlatform.login does;
     * a null userInfo would fail on the first getter call.
     */
    SuperLogin(MyUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getOpenId() {
        return userInfo.getOpenId();
    }

    public String getToken() {
        return userInfo.getToken();
    }

    /**
     * 渠道 SDK 不提供签名, 为 null
     */
    public String getSign() {
        return null;
    }

    public boolean isAuthenticated() {
        return userInfo.isAuthenticated();
    }

    public String getBirthday() {
        return userInfo.getBirthday();
    }

    /**
     * 渠道 SDK 不提供区域, 为 null
     */
    public String getAreaId() {
        return null;
    }
}
