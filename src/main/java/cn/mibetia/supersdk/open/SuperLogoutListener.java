package cn.mibetia.supersdk.open;

/**
 * 退出回调
 */
public interface SuperLogoutListener {

    /**
     * 由游戏弹出自己的退出确认
     */
    void onGamePopExitDialog();

    /**
     * 用户已确认退出, 游戏直接退出
     */
    void onGameExit();
}
