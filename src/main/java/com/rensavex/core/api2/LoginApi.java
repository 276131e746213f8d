/*
 * Login request whose request and response handling all come from UserApi. It only passes the
 * protocol, the auto-login flag and the callback through, and sets its own log tag.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;

/**
 * 用户账号登陆接口
 */
public class LoginApi extends UserApi {
    private static final String TAG = LogUtil.addTagPrefix("LoginApi");

    public LoginApi(Context appContext, int protocol, boolean isAutoLogin, ApiCallback<UserData> callback) {
        super(appContext, protocol, isAutoLogin, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
