/*
 * Carries the game role data for one report. Its getters supply the values that are submitted.
 */
package com.rensavex.core.bean;

/**
 * 游戏角色信息上报数据
 */
public class AccountSubmitInfo {
    private int type;
    private String serverId;
    private String roleName;
    private String roleLevel;
    private String extra;

    /**
     * 上报类型, 以字符串形式提交
     */
    public String getType() {
        // The int is turned into a string on every read, so a type that was never set reads as
        // "0".
        return String.valueOf(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * This getter returns the value stored by setExtra.
     */
    public String getExtend() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
