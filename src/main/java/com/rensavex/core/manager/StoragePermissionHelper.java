/*
 * Builds permission requests for external storage, and optionally phone state, hands them to
 * PermissionChecker2, and reports the outcome to a SimpleCallback on the UI thread.
 * requestBasicPermissions asks without any tip texts and passes back the raw result list. The
 * storage-only methods attach tip strings and reduce the answer to a single Boolean.
 */
package com.rensavex.core.manager;

import android.Manifest;
import android.content.Context;

import com.rensavex.common.util.ResUtil;
import com.rensavex.common.util.permission.PermissionChecker2;
import com.rensavex.common.util.permission.PermissionListener;
import com.rensavex.common.util.permission.PermissionRequest2;
import com.rensavex.common.util.permission.PermissionResult;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.open.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class StoragePermissionHelper {
    public static void requestBasicPermissions(Context ctx, final SimpleCallback<List<PermissionResult>> callback) {
        // READ_PHONE_STATE is added only when AppHelper.isRequestReadPhoneState returns true;
        // storage is always requested.
        boolean isRequestReadPhoneState = AppHelper.isRequestReadPhoneState(ctx);

        List<PermissionRequest2> permissionRequests = new ArrayList<>();

        // Null tip texts and two false flags mean no before, rationale or missing-permission text,
        // and a request that is neither marked necessary nor forced.
        PermissionRequest2 externalStorageRequest = new PermissionRequest2(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                null, null, null,
                false, false);
        permissionRequests.add(externalStorageRequest);

        if (isRequestReadPhoneState) {
            PermissionRequest2 readPhoneStateRequest = new PermissionRequest2(
                    Manifest.permission.READ_PHONE_STATE,
                    null, null, null,
                    false, false);
            permissionRequests.add(readPhoneStateRequest);
        }

        PermissionChecker2.getInstance().requestPermissions(ctx, permissionRequests, new PermissionListener() {
            @Override
            public void onPermissionsResult(List<PermissionResult> results) {
                deliverResult(callback, results);
            }
        });
    }

    /**
     * Same as requestStoragePermissionWithTips, but without the before-request tip.
     */
    public static void requestStoragePermission(final Context ctx, boolean isNecessary, boolean forceRequest, final SimpleCallback<Boolean> callback) {
        requestStoragePermissionWithTips(ctx, isNecessary, forceRequest, false, callback);
    }

    public static void requestStoragePermissionWithTips(final Context ctx, boolean isNecessary, boolean forceRequest, boolean hasBeforeTips, final SimpleCallback<Boolean> callback) {
        List<PermissionRequest2> permissionRequests = new ArrayList<>();

        PermissionRequest2 externalStorageRequest = new PermissionRequest2(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                hasBeforeTips ? ResUtil.getString(ctx, "my_permission_tips_before_external_storage") : null ,
                ResUtil.getString(ctx, "my_permission_tips_rational_external_storage"),
                ResUtil.getString(ctx, "my_permission_tips_missing_external_storage"),
                isNecessary, forceRequest);
        permissionRequests.add(externalStorageRequest);

        PermissionChecker2.getInstance().requestPermissions(ctx, permissionRequests, new PermissionListener() {
            @Override
            public void onPermissionsResult(List<PermissionResult> results) {
                // Only the first result is checked, since exactly one permission was requested. A
                // null or empty list falls through and delivers false.
                if (results != null && !results.isEmpty()) {
                    PermissionResult result = results.get(0);
                    if (result.isGranted()) {
                        deliverResult(callback, true);
                        return;
                    }
                }

                deliverResult(callback, false);
            }
        });
    }

    /**
     * Shared by both result shapes. A null callback drops the result, and delivery is always
     * posted to the UI thread.
     */
    private static <T> void deliverResult(final SimpleCallback<T> callback, final T results) {
        if (callback != null) {
            AppHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.callback(results);
                }
            });
        }
    }
}
