/*
 * Holds whether one requested permission was granted at the moment results were collected.
 */
package com.rensavex.common.util.permission;

/**
 * 权限申请结果
 */
public class PermissionResult {

    private final boolean granted;

    PermissionResult(boolean granted) {
        this.granted = granted;
    }

    /**
     * 是否已授权
     */
    public boolean isGranted() {
        return granted;
    }
}
