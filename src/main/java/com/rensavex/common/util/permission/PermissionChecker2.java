/*
 * Process-wide singleton that works out which permissions still need asking and parks each batch
 * under a new id until PermissionActivity is done with it. It also remembers denials for the life
 * of the process. requestPermissions either answers the listener at once on the caller's thread,
 * or stores a Pending and starts the activity, which later calls getRequests, shouldAsk and
 * finish. pendings, deniedPermissions and nextId are only touched under the instance lock.
 */
package com.rensavex.common.util.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限检查与申请. 申请由透明的 PermissionActivity 发起, 可在任意线程、以任意 Context 调用
 */
public class PermissionChecker2 {

    private static volatile PermissionChecker2 instance;

    private final SparseArray<Pending> pendings = new SparseArray<>();
    private final Set<String> deniedPermissions = new HashSet<>();
    private int nextId;

    private PermissionChecker2() {
    }

    public static PermissionChecker2 getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock once the
        // instance is published.
        if (instance == null) {
            synchronized (PermissionChecker2.class) {
                if (instance == null) {
                    instance = new PermissionChecker2();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有外部存储写权限
     */
    public static boolean hasStoragePermission(Context ctx) {
        return checkPermission(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 是否已授予权限
     */
    public static boolean checkPermission(Context ctx, String permission) {
        // Checks against this process's own pid and uid, so the answer reflects grants held by the
        // app itself.
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限. 全部已授权(或无需询问)时直接回调, 否则打开 PermissionActivity 询问后回调
     */
    public void requestPermissions(Context ctx, List<PermissionRequest2> requests, PermissionListener listener) {
        boolean needAsk = false;
        // Below API 23 permissions are granted at install time, so no prompt is shown and results
        // come straight from checkPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (PermissionRequest2 request : requests) {
                needAsk |= shouldAsk(ctx, request);
            }
        }
        if (!needAsk) {
            if (listener != null) {
                // Example: with CAMERA granted and STORAGE denied earlier without forceRequest,
                // needAsk stays false, so the listener gets granted, not granted with no UI.
                listener.onPermissionsResult(collectResults(ctx, requests));
            }
            return;
        }
        int id;
        synchronized (this) {
            // Pre-increment makes the first id 1, so 0 stays free as the activity's default for an
            // absent extra.
            id = ++nextId;
            pendings.put(id, new Pending(requests, listener));
        }
        Intent intent = new Intent(ctx, PermissionActivity.class);
        intent.putExtra(PermissionActivity.EXTRA_ID, id);
        // Needed because ctx may be an application or service context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    synchronized List<PermissionRequest2> getRequests(int id) {
        Pending pending = pendings.get(id);
        return pending == null ? null : pending.requests;
    }

    /**
     * 本次运行中是否应向用户询问该项
     */
    synchronized boolean shouldAsk(Context ctx, PermissionRequest2 request) {
        // Asks only for permissions that are not granted, and skips one already denied in this
        // process unless forceRequest is set.
        return !checkPermission(ctx, request.permission)
                && (request.forceRequest || !deniedPermissions.contains(request.permission));
    }

    /**
     * PermissionActivity 询问结束, 记录被拒绝的权限并回调
     */
    void finish(Context ctx, int id) {
        Pending pending;
        synchronized (this) {
            pending = pendings.get(id);
            // Removing the entry first means a second finish for the same id returns without
            // calling the listener again.
            pendings.remove(id);
            if (pending == null) {
                return;
            }
            for (PermissionRequest2 request : pending.requests) {
                // Anything still not granted is recorded, so later non-forced requests for it are
                // answered without a prompt.
                if (!checkPermission(ctx, request.permission)) {
                    deniedPermissions.add(request.permission);
                }
            }
        }
        if (pending.listener != null) {
            pending.listener.onPermissionsResult(collectResults(ctx, pending.requests));
        }
    }

    private static List<PermissionResult> collectResults(Context ctx, List<PermissionRequest2> requests) {
        List<PermissionResult> results = new ArrayList<>();
        for (PermissionRequest2 request : requests) {
            // One result per request, in request order, reflecting the grant state at this moment.
            results.add(new PermissionResult(checkPermission(ctx, request.permission)));
        }
        return results;
    }

    private static class Pending {
        final List<PermissionRequest2> requests;
        final PermissionListener listener;

        Pending(List<PermissionRequest2> requests, PermissionListener listener) {
            this.requests = requests;
            this.listener = listener;
        }
    }
}
