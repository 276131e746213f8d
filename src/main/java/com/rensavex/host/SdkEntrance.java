/*
 * Public entry point that forwards each SDK operation to the SdkManager singleton. init, login and
 * pay are wrapped in Runnables and handed to TaskExecutor, so these three report their outcome
 * only through their listeners. Every other method calls SdkManager directly on the caller's
 * thread and returns its result there. The class holds no state besides its lazily created
 * instance.
 */
package com.rensavex.host;

import android.app.Activity;
import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.helper.TaskExecutor;
import com.rensavex.core.manager.SdkManager;
import com.rensavex.open.MyExitListener;
import com.rensavex.open.MyInitListener;
import com.rensavex.open.MyLoginListener;
import com.rensavex.open.MyPayListener;
import com.rensavex.open.MyRewardListener;
import com.rensavex.open.MyVerifyInfo;
import com.rensavex.open.SimpleCallback;

public class SdkEntrance {

    private static final String TAG = LogUtil.addTagPrefix("Entrance");

    /* 单例 */
    private volatile static SdkEntrance instance = null;

    private SdkEntrance() {

    }

    /**
     * Double-checked locking: the volatile field makes a thread that reads a non-null instance
     * also see it fully constructed, and the lock keeps creation to a single instance.
     */
    public static SdkEntrance getInstance() {
        if (instance == null) {
            synchronized (SdkEntrance.class) {
                if (instance == null) {
                    instance = new SdkEntrance();
                }
            }
        }
        return instance;
    }

    public void init(final Context ctx, final String appId, final String signKey, final String packetId, final int debugMode, final String superAppId, final boolean enableFCM, final MyInitListener listener) {
        // The parameters are final so the anonymous Runnable can capture them; nothing here waits
        // for the Runnable to finish.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().init(ctx, appId, signKey, packetId, debugMode, superAppId, enableFCM, listener);
            }
        });
    }

    public void login(final Context ctx, final MyLoginListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().login(ctx, listener);
            }
        });
    }

    public void pay(final Context ctx, final int price, final String serverId, final String order, final String desc, final MyPayListener listener) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // SdkManager.pay takes serverId and order before price, so the arguments are
                // reordered relative to this method's signature.
                SdkManager.getInstance().pay(ctx, serverId, order, price, desc, listener);
            }
        });
    }

    public void collectData(final Context ctx, final int dataType, final String serverId, final String roleName, final String roleLevel,
                            final String extra) {
        // Called directly on the caller's thread, not through TaskExecutor like init, login and
        // pay.
        SdkManager.getInstance().collectData(ctx, dataType, serverId, roleName, roleLevel, extra);
    }

    public void switchAccount(final Context ctx) {
        SdkManager.getInstance().switchAccount(ctx);
    }

    public void go2UserCenter(final Context ctx) {
        SdkManager.getInstance().go2UserCenter(ctx);
    }

    public void exit(final Context ctx, final MyExitListener listener) {
        // Synchronous as well; the outcome still goes to the listener.
        SdkManager.getInstance().exit(ctx, listener);
    }

    public void verify(Context context, SimpleCallback<MyVerifyInfo> callback) {
        SdkManager.getInstance().verify(context, callback);
    }

    public void checkBindReward(Activity activity, String superAppId, String roleId, String serverId, MyRewardListener listener) {
        SdkManager.getInstance().checkBindReward(activity, superAppId, roleId, serverId, listener);
    }

    public void checkVerifyReward(Activity activity, String superAppId, String roleId, String serverId, MyRewardListener listener) {
        SdkManager.getInstance().checkVerifyReward(activity, superAppId, roleId, serverId, listener);
    }

    /**
     * 获取 OAID
     */
    public String getOAID(Context context) {
        return SdkManager.getInstance().getOAID(context);
    }


    public void destroy(final Context ctx) {
        // Not queued through TaskExecutor, so it is not ordered after init, login or pay work
        // handed to it earlier.
        SdkManager.getInstance().destroy(ctx);
    }

    public void onResume(Activity activity) {
        SdkManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkManager.getInstance().onPause(activity);
    }
}
