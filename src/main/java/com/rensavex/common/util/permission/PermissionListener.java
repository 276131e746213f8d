package com.rensavex.common.util.permission;

import java.util.List;

/**
 * 权限申请回调
 */
public interface PermissionListener {

    /**
     * 申请结束, 结果与申请的顺序一致
     */
    void onPermissionsResult(List<PermissionResult> results);
}
