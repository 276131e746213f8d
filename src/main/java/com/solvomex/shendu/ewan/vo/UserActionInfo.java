/*
 * User action reported by the game: a UserActionType step plus openId and serverId, matching the
 * parameters UserActionLog.commitUserAction takes.
 */
package com.solvomex.shendu.ewan.vo;

import com.solvomex.shendu.ewan.UserActionType;

/**
 * 游戏上报的用户行为
 */
public class UserActionInfo {
    private UserActionType type;
    private String openId;
    private String serverId;

    public UserActionType getType() {
        return type;
    }

    public void setType(UserActionType type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
