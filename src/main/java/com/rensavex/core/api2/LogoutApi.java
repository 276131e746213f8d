/*
 * Reuses CommonApi's success-or-failure parsing for logout and, on success, clears the login flag
 * and user data before telling the caller.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.data.DataManager;

/**
 * 注销接口
 *
 * 成功后将登录状态重置为未登录
 */
public class LogoutApi extends CommonApi {
    private static final String TAG = LogUtil.addTagPrefix("LogoutApi");

    public LogoutApi(Context appContext, int protocol, ApiCallback<Void> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onSuccess(Void data) {
        // 重置为未登录状态
        DataManager.getInstance().getGlobalData(appContext).setLoggedIn(false);
        // Both state changes happen before super.onSuccess, so the caller already sees a
        // logged-out state when it is notified.
        DataManager.getInstance().clearUserData(appContext);
        super.onSuccess(data);
    }

}
