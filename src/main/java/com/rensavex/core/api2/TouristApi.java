/*
 * Tourist login reuses the UserApi flow unchanged, passing the caller's autoLogin flag through so
 * an automatic attempt can be dropped when AccountLogin requests it.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.UserData;

/**
 * 游客登录接口
 */
public class TouristApi extends UserApi {
    private static final String TAG = LogUtil.addTagPrefix("TouristApi");

    public TouristApi(Context appContext, int protocol, boolean autoLogin, ApiCallback<UserData> callback) {
        super(appContext, protocol, autoLogin, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
