/*
 * Carries the role data of one collection call; the constructor keeps only the five values the
 * channel SDK takes, and SuperPlatform.collectData reads these package-private fields directly.
 */
package cn.mibetia.supersdk.open;

/**
 * 数据采集参数
 */
public class CollectInfo {

    final int dataType;
    final String serverId;
    final String roleName;
    final String roleLevel;
    final String extend;

    /**
     * 渠道 SDK 不使用 serverName、roleId 和 extra
     */
    public CollectInfo(int dataType, String serverId, String serverName, String roleId,
            String roleName, String roleLevel, String extend, Object extra) {
        this.dataType = dataType;
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extend = extend;
    }
}
