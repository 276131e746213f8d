/*
 * Activity side of a permission request. It reads the requests that PermissionChecker2 stored
 * under the id in its intent and asks the system for those that still need asking. After the
 * answer it shows tips and retries necessary permissions once. It then closes and calls
 * PermissionChecker2.finish, which records denials and calls the listener.
 */
package com.rensavex.common.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.rensavex.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 透明的权限申请页面, 由 PermissionChecker2 打开, 询问结束后关闭
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionActivity extends Activity {

    static final String EXTRA_ID = "permission_request_id";
    private static final int REQUEST_CODE = 1001;

    private int id;
    private List<PermissionRequest2> requests;
    private boolean retried;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ids from PermissionChecker2 start at 1, so the default 0 never matches; an unknown or
        // already finished id closes the page without any callback.
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        requests = PermissionChecker2.getInstance().getRequests(id);
        if (requests == null) {
            finish();
            return;
        }
        List<String> toAsk = new ArrayList<>();
        for (PermissionRequest2 request : requests) {
            if (PermissionChecker2.getInstance().shouldAsk(this, request)) {
                toAsk.add(request.permission);
                if (request.beforeTip != null) {
                    ToastUtil.show(this, request.beforeTip, true);
                }
            }
        }
        // Nothing is left to ask, e.g. everything was granted meanwhile or was denied earlier
        // without forceRequest, so the listener is answered at once.
        if (toAsk.isEmpty()) {
            finish();
            PermissionChecker2.getInstance().finish(this, id);
            return;
        }
        requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The callback arrays are not used; every request in the batch is checked again directly,
        // including ones not asked this round.
        List<String> askAgain = new ArrayList<>();
        for (PermissionRequest2 request : requests) {
            if (PermissionChecker2.checkPermission(this, request.permission)) {
                continue;
            }
            // true means the user denied but may be asked again, so rationaleTip is shown; false
            // after a denial means no further prompt will appear, so missingTip is shown.
            boolean canAskAgain = shouldShowRequestPermissionRationale(request.permission);
            String tip = canAskAgain ? request.rationaleTip : request.missingTip;
            if (tip != null) {
                ToastUtil.show(this, tip, true);
            }
            // retried limits the extra request to one round; after that round, every remaining
            // denial falls through to finish.
            if (canAskAgain && request.isNecessary && !retried) {
                askAgain.add(request.permission);
            }
        }
        if (!askAgain.isEmpty()) {
            retried = true;
            requestPermissions(askAgain.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        finish();
        PermissionChecker2.getInstance().finish(this, id);
    }
}
