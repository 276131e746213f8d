/*
 * Holds the logged-in user's state. Many getters and setters are alternate names over one field,
 * so a value written through any alias is read back through all of them. It is Serializable so it
 * can be stored as part of the saved global data.
 */
package com.rensavex.core.bean;

import java.io.Serializable;

/**
 * 当前登录用户信息
 */
public class UserData implements Serializable {
    /**
     * The version is fixed, so adding or removing fields does not by itself make older serialized
     * copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private String sessionId;
    private boolean phoneBound;
    private String phone;
    private String openId;
    private long timestamp;
    private String username;
    private String nickname;
    private boolean bindVoucher;
    private int unreadCount;
    private String token;
    private String balance;
    private boolean payPwdSet;
    private String voucherBalance;
    private int voucherCount;
    private int authStatus;
    private int payAuth;
    private boolean auth;
    private String bbsId;
    private String loginToken;
    private int sfFlag;
    private String birthday;
    private boolean tourist;
    private boolean temporaryProtocol;
    private boolean passwordLoginEnabled;
    private int verifyType;
    private int loginAuthState;
    private int actionAuthState;
    private boolean showBindPhone;
    private boolean floatTipShown;

    public long getUserId() {
        return userId;
    }

    /**
     * getUid and getUserId both return userId.
     */
    public long getUid() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * getSessionToken and getSessionId both return sessionId.
     */
    public String getSessionToken() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 是否已绑定手机
     */
    public boolean isBindPhone() {
        return phoneBound;
    }

    /**
     * isBindPhone, isPhoneBound and isBound all read the same phoneBound flag.
     */
    public boolean isPhoneBound() {
        return phoneBound;
    }

    public boolean isBound() {
        return phoneBound;
    }

    public void setPhoneBound(boolean phoneBound) {
        this.phoneBound = phoneBound;
    }

    /**
     * This setter writes phoneBound, exactly like setPhoneBound.
     */
    public void setBandPhoneFlag(boolean phoneBound) {
        this.phoneBound = phoneBound;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setBindVoucher(boolean bindVoucher) {
        this.bindVoucher = bindVoucher;
    }

    public int getUnreadMsgCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getToken() {
        return token;
    }

    /**
     * getAccessToken and getToken both return the token field.
     */
    public String getAccessToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPayPwdSet(boolean payPwdSet) {
        this.payPwdSet = payPwdSet;
    }

    public void setVoucherBalance(String voucherBalance) {
        this.voucherBalance = voucherBalance;
    }

    public int getVoucherCount() {
        return voucherCount;
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setPayAuth(int payAuth) {
        this.payAuth = payAuth;
    }

    /**
     * 是否已通过防沉迷认证
     */
    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setSfFlag(int sfFlag) {
        this.sfFlag = sfFlag;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * 是否为游客
     */
    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    /**
     * setTemporary and setTourist both write the tourist flag that isTourist reads.
     */
    public void setTemporary(boolean tourist) {
        this.tourist = tourist;
    }

    public void setTemporaryProtocol(boolean temporaryProtocol) {
        this.temporaryProtocol = temporaryProtocol;
    }

    public void setPasswordLoginEnabled(boolean passwordLoginEnabled) {
        this.passwordLoginEnabled = passwordLoginEnabled;
    }

    /**
     * This class has no setter for verifyType, loginAuthState, actionAuthState, showBindPhone or
     * floatTipShown. Their getters return whatever these fields hold, which starts at 0 or false.
     */
    public int getVerifyType() {
        return verifyType;
    }

    public int getLoginAuthState() {
        return loginAuthState;
    }

    public int getActionAuthState() {
        return actionAuthState;
    }

    public boolean isShowBindPhone() {
        return showBindPhone;
    }

    public boolean isFloatTipShown() {
        return floatTipShown;
    }
}
