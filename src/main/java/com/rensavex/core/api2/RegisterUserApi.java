/*
 * Runs the UserApi login flow with autoLogin fixed to false, so shouldDropAutoLogin is always
 * false and its result is never discarded.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;

public class RegisterUserApi extends UserApi {
    private static final String TAG = LogUtil.addTagPrefix("RegisterApi");


    public RegisterUserApi(Context appContext, int protocol, ApiCallback<UserData> callback) {
        super(appContext, protocol, false, callback);
    }


    @Override
    protected String getTag() {
        return TAG;
    }
}
