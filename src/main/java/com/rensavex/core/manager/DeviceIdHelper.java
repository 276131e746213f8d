/*
 * Fetches the OAID through MdidSdkHelper, moving the work off the main thread, and reports it to a
 * callback at most once per request. Four paths race to report: the SDK's OnSupport listener, the
 * immediate result-code check, a countdown timeout and an exception handler. Each path claims the
 * volatile hasCallback flag under the shared lock before calling back, and the paths that lose
 * return without reporting. Every path except a supported OnSupport with a supplier delivers null.
 * initMiitSdk is a separate static entry that initialises the SDK library and only logs failures.
 */
package com.rensavex.core.manager;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.rensavex.common.util.AppUtil;
import com.rensavex.common.util.CountdownTimer;
import com.rensavex.common.util.CountdownTimer.CountdownListener;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.DeviceIdInfo;
import com.rensavex.core.helper.TaskExecutor;
import com.rensavex.open.SimpleCallback;

/**
 * 设备id获取工具类（OAID）
 */
public class DeviceIdHelper {
    
    private static final String TAG = LogUtil.addTagPrefix("DeviceIdHelper");
    
    /**
     * Claim flag for one instance. It is set only inside the lock, so one racing path wins, and
     * each getDeviceId call resets it.
     */
    private volatile boolean hasCallback;
    
    /**
     * Static, so all instances share one monitor even though each keeps its own flag.
     */
    private static final byte[] lock = new byte[0];
    
    public DeviceIdHelper() {
    }
    
    public void getDeviceId(final Context ctx, final SimpleCallback<DeviceIdInfo> callback) {
        LogUtil.debug(TAG, "getDeviceId");
        
        synchronized (lock) {
            hasCallback = false;
        }
        
        // On the main thread the SDK call is moved to TaskExecutor. The exception handling is the
        // same on both branches.
        if (AppUtil.isMainThread()) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        getDeviceIdInner(ctx, callback);
                    } catch (Throwable t) {
                        LogUtil.warnWithCause(TAG, "getDeviceId: error", t);
                        // A throw during SDK setup still reports null, unless the timer or the
                        // listener has already reported.
                        synchronized (lock) {
                            if (hasCallback) return;
                            hasCallback = true;
                        }
                        
                        if (callback != null) {
                            callback.callback(null);
                        }
                    }
                }
            });
        } else {
            try {
                getDeviceIdInner(ctx, callback);
            } catch (Throwable t) {
                LogUtil.warnWithCause(TAG, "getDeviceId: error", t);
                synchronized (lock) {
                    if (hasCallback) return;
                    hasCallback = true;
                }
                
                if (callback != null) {
                    callback.callback(null);
                }
            }
        }
    }
    
    /**
     * 获取设备id
     * 
     * @param ctx
     *            context
     * @param callback
     *            callback
     */
    private void getDeviceIdInner(final Context ctx,
                                  final SimpleCallback<DeviceIdInfo> callback) {
        final CountdownTimer timer = new CountdownTimer();
        // Timeout guard: if no other path has claimed the flag when the countdown from 5 ends, the
        // callback gets null.
        timer.startCountdownOnThread(5, false, new CountdownListener() {
            @Override
            public void onTick(int remain) {
            }
            
            @Override
            public void onPrepare() {
            }
            
            @Override
            public void onFinish() {
                LogUtil.warn(TAG, "getDeviceIdInner: 超时, hasCallback: " + hasCallback);
                synchronized (lock) {
                    if (hasCallback) return;
                    hasCallback = true;
                }
                
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
        
        int resultCode = MdidSdkHelper.InitSdk(ctx, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                LogUtil.warn(TAG, "OnSupport: isSupport: " + isSupport + ", supplier: " + supplier);
                
                // The check and set use the same lock as the other paths, so a listener call that
                // arrives after the timeout is only logged.
                synchronized (lock) {
                    if (hasCallback) {
                        LogUtil.warn(TAG, "OnSupport: hasCallback: " + hasCallback);
                        return;
                    }
                    hasCallback = true;
                }
                
                // Errors from cancelling the countdown are ignored, because the claim already
                // stops onFinish from reporting.
                try {
                    timer.cancelCountdown();
                } catch (Exception ignored) {
                }
                // Only the OAID is filled; the other three DeviceIdInfo fields are always empty
                // strings here.
                if (isSupport && supplier != null) {
                    String oaid = supplier.getOAID();
                    
                    DeviceIdInfo deviceId = new DeviceIdInfo(oaid, "", "", "");
                    
                    // The supplier is shut down after the OAID is read and before the callback
                    // runs.
                    supplier.shutDown();
                    if (callback != null) {
                        callback.callback(deviceId);
                    }
                    return;
                }
                
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
        
        LogUtil.debug(TAG, "init: resultCode: " + resultCode);
        
        // 这两种返回码时不会再有回调，直接回调空结果
        switch (resultCode) {
            case 1008611:
            case 1008612:
                synchronized (lock) {
                    // This break leaves the whole switch, skipping the null callback when another
                    // path has already reported.
                    if (hasCallback) break;
                    hasCallback = true;
                }
                try {
                    timer.cancelCountdown();
                } catch (Exception ignored) {
                }
                
                if (callback != null) {
                    callback.callback(null);
                }
                break;
        }
    }

    public static void initMiitSdk(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Throwable tr) {
            Log.w(TAG, "initMiitSDK: error", tr);
        }
    }
}
