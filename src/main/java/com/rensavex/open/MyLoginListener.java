package com.rensavex.open;

/**
 * 登录回调
 */
public interface MyLoginListener {

    /**
     * 登录成功
     *
     * @param userInfo 用户信息
     */
    void onSuccess(MyUserInfo userInfo);

    /**
     * 取消登录
     */
    void onCancel();

    /**
     * 账号已注销, 游戏应回到登录界面
     */
    void onLogout();
}
