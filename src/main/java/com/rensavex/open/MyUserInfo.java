/*
 * Holds the data of a logged-in player: id, nickname, identity token, account state code,
 * real-name flag, birthday and guest flag. All seven values are set by the constructor and only
 * read back through getters, so an instance never changes after it is built. Nothing is validated:
 * nulls and any state number are stored as given.
 */
package com.rensavex.open;

import com.rensavex.common.util.LogUtil;

/**
 * 登录后获取用户信息
 *
 */
public class MyUserInfo {
    private static final String TAG = LogUtil.addTagPrefix("MyUserInfo");
    private static final String OPEN_ID_KEY = "OpenId";
    private static final String USERNAME_KEY = "UserName";
    private static final String KEY_TOKEN = "Token";
    private static final String STATE_KEY = "State";
    private static final String IS_AUTHENTICATED_KEY = "IsAuthenticated";
    private static final String BIRTHDAY_KEY = "Birthday";
    /**
     * 用户 ID
     */
    private String openId;
    /**
     * 玩家昵称
     */
    private String username;
    /**
     * 玩家身份验证 Token
     */
    private String token;
    /**
     * 玩家账号状态
     */
    private int state;
    /**
     * 玩家账号是否经过实名认证
     */
    private boolean authenticated;
    /**
     * 玩家生日
     */
    private String birthday;
    /**
     * 是否是游客登录状态
     */
    private boolean tourist;

    /**
     * 构造方法
     *
     * @param openId 用户 ID
     * @param username 玩家昵称
     * @param token 玩家身份验证 Token
     * @param state 玩家账号状态
     * @param isAuthenticated 玩家账号是否经过实名认证
     * @param birthday 玩家生日
     * @param isTourist 是否是游客
     */
    public MyUserInfo(String openId, String username, String token, int state, boolean isAuthenticated, String birthday, boolean isTourist) {
        // Each argument is copied straight into the field of the same meaning; the parameter
        // isAuthenticated fills the field authenticated, and isTourist fills tourist.
        this.openId = openId;
        this.username = username;
        this.token = token;
        this.state = state;
        this.authenticated = isAuthenticated;
        this.birthday = birthday;
        this.tourist = isTourist;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public int getState() {
        return state;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean isTourist() {
        return tourist;
    }

    @Override
    public String toString() {
        // Writes all seven fields in declaration order and quotes the string ones, so a null
        // string shows as 'null' in quotes; the labels isAuthenticated and isTourist differ from
        // the field names.
        return "MyUserInfo{" +
                "openId='" + openId + '\'' +
                ", username='" + username + '\'' +
                ", token='" + token + '\'' +
                ", state=" + state +
                ", isAuthenticated=" + authenticated +
                ", birthday='" + birthday + '\'' +
                ", isTourist=" + tourist +
                '}';
    }
}
