/*
 * Immutable description of one permission to request. It holds the permission name, three optional
 * toast texts and two flags read by PermissionActivity and PermissionChecker2. The texts are shown
 * before asking, after a denial that may be asked again, and after a permanent denial.
 */
package com.rensavex.common.util.permission;

/**
 * 一项权限申请
 */
public class PermissionRequest2 {

    final String permission;
    final String beforeTip;
    final String rationaleTip;
    final String missingTip;
    final boolean isNecessary;
    final boolean forceRequest;

    /**
     * @param permission   权限名
     * @param beforeTip    申请前的提示, 可为 null
     * @param rationaleTip 被拒绝(可再次申请)时的提示, 可为 null
     * @param missingTip   被拒绝且不再询问时的提示, 可为 null
     * @param isNecessary  是否必要权限: 被拒绝且可再次申请时再申请一次
     * @param forceRequest 是否强制申请: 本次运行中已被拒绝过也再次申请
     */
    public PermissionRequest2(String permission, String beforeTip, String rationaleTip,
            String missingTip, boolean isNecessary, boolean forceRequest) {
        this.permission = permission;
        this.beforeTip = beforeTip;
        this.rationaleTip = rationaleTip;
        this.missingTip = missingTip;
        this.isNecessary = isNecessary;
        this.forceRequest = forceRequest;
    }
}
