package com.rensavex.open;

/**
 * 绑定或实名奖励的回调
 */
public interface MyRewardListener {

    /**
     * 奖励已完成
     */
    void onCompleted();

    /**
     * 失败
     *
     * @param msg 失败信息
     */
    void onFail(String msg);
}
