/*
 * Holds the SDK's process-wide state in one serializable object: the launch parameters (app id,
 * sign key, packet id, release flag, orientation), the init data from the server and the URL it
 * came from, the current user with two login flags, and the cached pay list. Many fields have
 * several getters that all return the same field, so a value written through one setter is seen
 * through every one of its getters. isLoggedIn combines the two login flags with userData, so a
 * session counts as active only when all three agree.
 */
package com.rensavex.core.data;

import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.SdkInfo;
import com.rensavex.core.bean.UserData;

import java.io.Serializable;
import java.util.UUID;

/**
 * 全局数据：初始化参数、初始化数据、当前用户及登录状态
 */
public class GlobalData implements Serializable {
    /**
     * Fixed at 1 so stored instances keep matching this class while its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private SdkInfo sdkInfo;
    private String appId;
    private String signKey;
    private String packetId;
    private boolean releaseMode;
    private String superAppId;
    private boolean enableFCM;
    private int screenOrientation;
    private boolean pending;
    private boolean floatClicked;
    private boolean sdkMode;
    private boolean loginRequired;
    private boolean accepted;
    private InitData initData;
    private String initUrl;
    private UserData userData;
    private boolean loginFinished;
    private boolean loginFailed;
    private PayListData payListData;

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public SdkInfo getAppInfo() {
        return sdkInfo;
    }

    public SdkInfo getPackageInfo() {
        return sdkInfo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * Returns the same signKey stored by setSignKey; there is no separate app key field.
     */
    public String getAppKey() {
        return signKey;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getPackageId() {
        return packetId;
    }

    public String getPreDownloadMode() {
        return packetId;
    }

    public void setReleaseMode(boolean releaseMode) {
        this.releaseMode = releaseMode;
    }

    /**
     * Derived from releaseMode, so a new instance, where the flag defaults to false, reports debug
     * until setReleaseMode(true) is called.
     */
    public boolean isDebug() {
        return !releaseMode;
    }

    public String getSuperAppId() {
        return superAppId;
    }

    public void setSuperAppId(String superAppId) {
        this.superAppId = superAppId;
    }

    public void setEnableFCM(boolean enableFCM) {
        this.enableFCM = enableFCM;
    }

    public boolean isFcmEnabled() {
        return enableFCM;
    }

    /**
     * 是否需要实名认证(防沉迷)
     */
    public boolean isAuthRequired() {
        return enableFCM;
    }

    /**
     * 屏幕方向: 2 竖屏, 1 横屏
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getOrientation() {
        return screenOrientation;
    }

    public int getAuthType() {
        return screenOrientation;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setFloatClicked(boolean floatClicked) {
        this.floatClicked = floatClicked;
    }

    public boolean isSdkMode() {
        return sdkMode;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public boolean isAccepted() {
        return accepted;
    }

    /**
     * 每次请求生成新的请求ID
     */
    public String getRequestId() {
        // A new random UUID on every call with its four hyphens removed, so each result is 32 hex
        // characters; a caller that needs the same id twice must keep the returned value.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public InitData getInitData() {
        return initData;
    }

    public void setInitData(InitData initData) {
        this.initData = initData;
    }

    /**
     * Like getConfig, getSdkConfig, getAccountSettings and getRegisterConfig, returns the single
     * object stored by setInitData, or null before it is set.
     */
    public InitData getServerConfig() {
        return initData;
    }

    public InitData getConfig() {
        return initData;
    }

    public InitData getSdkConfig() {
        return initData;
    }

    public InitData getAccountSettings() {
        return initData;
    }

    public InitData getRegisterConfig() {
        return initData;
    }

    /**
     * 当前初始化地址, 激活、初始化与充值列表协议都发往该地址
     */
    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public String getActivateServerUrl() {
        return initUrl;
    }

    public UserData getUser() {
        return userData;
    }

    public UserData getUserData() {
        return userData;
    }

    public UserData getTokenInfo() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Same effect as setUserData: both replace the current user.
     */
    public void save(UserData userData) {
        this.userData = userData;
    }

    public void setLoginFinished(boolean loginFinished) {
        this.loginFinished = loginFinished;
    }

    public void setLoginFailed(boolean loginFailed) {
        this.loginFailed = loginFailed;
    }

    /**
     * Only sets loginFailed; isLoggedIn also needs setLoginFinished(true) and a non-null userData,
     * so this call alone does not make the session active.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loginFailed = !loggedIn;
    }

    /**
     * 登录已完成、未失败且持有用户数据时为已登录
     */
    public boolean isLoggedIn() {
        // Example: after setLoginFinished(true) and setUserData(user) this is true; a later
        // setLoginFailed(true) or setUserData(null) makes it false again.
        return loginFinished && !loginFailed && userData != null;
    }

    /**
     * 充值方式列表, 未获取时为空列表
     */
    public PayListData getPayListData() {
        // Created lazily so callers never get null; after setPayListData(null) the next call
        // creates a new empty object.
        if (payListData == null) {
            payListData = new PayListData();
        }
        return payListData;
    }

    public void setPayListData(PayListData payListData) {
        this.payListData = payListData;
    }
}
