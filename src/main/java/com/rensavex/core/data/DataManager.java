/*
 * Keeps one GlobalData, which holds the init data and the current user, in a process-wide
 * singleton. It loads that object lazily from SPUtil under the key global_data and writes the
 * whole object back on every save. Many public methods are alias names over getGlobalData,
 * getUserData, getInitData, saveData and isLogin. Because loading is lazy, any call rebuilds state
 * after process recreation.
 */
package com.rensavex.core.data;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.helper.SPUtil;

/**
 * 数据管理类: 持有全局数据(含初始化数据与当前用户), 保存至 SharedPreferences 并在重启后读回
 */
public class DataManager {
    private static final String TAG = LogUtil.addTagPrefix("DataManager");

    private static final String KEY_GLOBAL_DATA = "global_data";

    private static DataManager instance;

    /**
     * Lazy double-checked creation: the second null check inside the lock stops two threads from
     * each creating an instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private GlobalData globalData;
    /**
     * This flag lives only in memory and is never saved with globalData.
     */
    private boolean initDone;

    DataManager() {
    }

    /**
     * 获取全局数据, 内存中没有时读取保存的数据
     */
    public synchronized GlobalData getGlobalData(Context ctx) {
        if (globalData == null) {
            Object saved = SPUtil.getInstance(ctx).getObject(KEY_GLOBAL_DATA);
            // A missing value, or a stored value of another type, gives a fresh empty GlobalData,
            // so this method never returns null.
            globalData = saved instanceof GlobalData ? (GlobalData) saved : new GlobalData();
            // The log shows only whether something was stored under the key, not whether it was a
            // GlobalData.
            LogUtil.debug(TAG, "getGlobalData: restored = " + (saved != null));
        }
        return globalData;
    }

    /**
     * 当前用户, 未登录时为 null
     */
    public UserData getUserData(Context ctx) {
        return getGlobalData(ctx).getUser();
    }

    public UserData getCurrentUser(Context ctx) {
        return getUserData(ctx);
    }

    public UserData getAccountData(Context ctx) {
        return getUserData(ctx);
    }

    public GlobalData getAccountStore(Context ctx) {
        return getGlobalData(ctx);
    }

    public GlobalData getSettings(Context ctx) {
        return getGlobalData(ctx);
    }

    /**
     * 初始化数据, 初始化完成前为 null
     */
    public InitData getInitData(Context ctx) {
        return getGlobalData(ctx).getInitData();
    }

    public InitData getConfig(Context ctx) {
        return getInitData(ctx);
    }

    public InitData getUrlConfig(Context ctx) {
        return getInitData(ctx);
    }

    public InitData getConfigData(Context ctx) {
        return getInitData(ctx);
    }

    /**
     * 保存全局数据(含当前用户)
     */
    public synchronized void saveData(Context ctx) {
        // The whole GlobalData, user included, is written in one call, so there is no separate
        // per-field save.
        SPUtil.getInstance(ctx).putObject(KEY_GLOBAL_DATA, getGlobalData(ctx));
    }

    public void saveGlobalData(Context ctx) {
        saveData(ctx);
    }

    public void saveUserData(Context ctx) {
        saveData(ctx);
    }

    /**
     * 清除当前用户并保存
     */
    public void clearUserData(Context ctx) {
        // The user is nulled in memory first and then saved, so the cleared state persists.
        getGlobalData(ctx).setUserData(null);
        saveData(ctx);
    }

    public void saveFlag(Context ctx, boolean initDone) {
        // The Context is ignored, and the flag is set only in memory.
        this.initDone = initDone;
    }

    public void setInitDone(Context ctx, boolean initDone) {
        this.initDone = initDone;
    }

    public boolean isLogin(Context ctx) {
        return getGlobalData(ctx).isLoggedIn();
    }

    public boolean isLoggedIn(Context ctx) {
        return isLogin(ctx);
    }

    /**
     * 已登录时切换账号需先向服务器注销
     */
    public boolean isVerifyNeeded(Context ctx) {
        // This returns exactly what isLogin returns.
        return isLogin(ctx);
    }

    /**
     * 当前用户是否已关联社区账号
     */
    public boolean isBbsLinked(Context ctx) {
        UserData user = getUserData(ctx);
        // An empty or "0" bbsId counts as not linked, so "0" gives false and "123" gives true when
        // a user exists.
        return user != null && !TextUtils.isEmpty(user.getBbsId()) && !"0".equals(user.getBbsId());
    }

    /**
     * SDK 页面创建时确保数据已读回(进程被回收后重建的情况)
     */
    public void onActivityCreated(Activity activity) {
        // This forces the lazy load, so data is restored before the activity needs it.
        getGlobalData(activity);
    }

    /**
     * 放弃自动登录切换账号时清除当前用户
     */
    public void onSwitchAccount(Activity activity) {
        clearUserData(activity);
    }
}
