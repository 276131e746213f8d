/*
 * Login callback for the game; SuperPlatform.login maps channel success, cancel and logout onto
 * onLoginSuccess, onLoginCancel and onNoticeGameToSwitchAccount.
 */
package cn.mibetia.supersdk.open;

/**
 * 登录回调
 */
public interface SuperLoginListener {

    void onLoginSuccess(SuperLogin login);

    void onLoginFail(String message);

    void onLoginCancel();

    void onSwitchAccountSuccess(SuperLogin login);

    /**
     * 账号已切换或注销, 游戏应回到登录
     */
    void onNoticeGameToSwitchAccount();
}
