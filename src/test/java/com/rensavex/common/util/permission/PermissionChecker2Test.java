/*
 * Follows one storage-permission request through PermissionChecker2. The first request opens
 * PermissionActivity, which asks the system. A denial is answered as false. Later unforced
 * requests in the same run answer false without opening a page, while a forced one opens it again.
 * Once the system grants the permission, the answer is true.
 */
package com.rensavex.common.util.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionChecker2Test {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per listener call: isGranted of the single result, as text.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void asksThroughItsActivityThenDoesNotAskAgainUnlessForced() {
        request(false);
        // The request starts PermissionActivity through the application; the shadow captures the
        // intent instead of launching it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        // Built from the captured intent; create() is enough for it to issue the system permission
        // request.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).create().get();
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears queued intents so later getNextStartedActivity calls see only new starts.
        shadowOf(app).clearNextStartedActivities();
        // Nothing is answered until the user responds to the system request.
        assertEquals(Collections.<String>emptyList(), answers);

        // Simulates the user denying, with the request code the activity used.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[false]", answers.toString());

        // 本次运行中已被拒绝: 不强制时直接回答, 不再打开申请页面
        request(false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[false, false]", answers.toString());
        // force set to true bypasses the remembered denial and opens the page again.
        request(true);
        assertEquals(PermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After the system grant, an unforced request answers true.
        shadowOf(app).grantPermissions(STORAGE);
        request(false);
        assertEquals("[false, false, true]", answers.toString());
    }

    private void request(boolean force) {
        List<PermissionRequest2> requests = new ArrayList<>();
        // force is the constructor's last argument; every other option is left null or false.
        requests.add(new PermissionRequest2(STORAGE, null, null, null, false, force));
        PermissionChecker2.getInstance().requestPermissions(app, requests, new PermissionListener() {
            @Override
            public void onPermissionsResult(List<PermissionResult> results) {
                answers.add(String.valueOf(results.get(0).isGranted()));
            }
        });
    }
}
