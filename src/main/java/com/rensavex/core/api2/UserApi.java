/*
 * Performs a login request whose outcome sets the shared login state in GlobalData. Parsed
 * UserData goes to onSuccess and failures go to notifyError. Both first check shouldDropAutoLogin
 * and, for an automatic login that AccountLogin wants dropped, return without touching state or
 * calling back. Otherwise success stores the user and marks login finished and not failed, while
 * failure clears the user, marks login finished and failed, reports it and forwards the error.
 */
package com.rensavex.core.api2;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.ResUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.parser.UserParser;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.AppInstallHelper;
import com.rensavex.core.manager.ReportManager;
import com.rensavex.core.manager.SdkManager;

public class UserApi extends BaseApi<UserData> {
    private static final String TAG = LogUtil.addTagPrefix("UserApi");

    /**
     * True for automatically started logins; only then can AccountLogin.isDropAutoLogin discard
     * the outcome.
     */
    protected boolean autoLogin;

    public UserApi(Context appContext, int protocol, boolean autoLogin, ApiCallback<UserData> callback) {
        super(appContext, protocol, callback);
        this.autoLogin = autoLogin;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<UserData> createApiRequest() {
        return new UserParser(appContext, protocol, new ResultCallback<UserData>() {
            @Override
            public void onSuccess(UserData data) {
                UserApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }
        });
    }

    @Override
    protected void onSuccess(UserData data) {
        if (shouldDropAutoLogin()) {
            LogUtil.warn(TAG, "onRequestSuccess: Drop AutoLogin Request");
            return;
        }
        // A null result, an empty openId or token, or a uid of 0 becomes a generic error through
        // notifyError, which clears the user like any other failure.
        if (data == null || TextUtils.isEmpty(data.getOpenId()) || data.getUid() == 0L || TextUtils.isEmpty(data.getToken())) {
            notifyError(ErrorCodes.CODE_GENERIC_ERROR, ResUtil.getString(appContext, "my_login_fail"));
            return;
        }
        SdkManager.getInstance().refreshFloat();
        AppInstallHelper.setJump(false);
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        globalData.setUserData(data);
        globalData.setLoginFinished(true);
        globalData.setLoginFailed(false);
        // Login state is saved before the base onSuccess runs, so the stored state is already
        // updated when the callback fires.
        DataManager.getInstance().saveData(appContext);
        super.onSuccess(data);
    }

    @Override
    protected void notifyError(int error, String message) {
        if (shouldDropAutoLogin()) {
            LogUtil.warn(TAG, "onRequestError: Drop AutoLogin Request");
            return;
        }
        GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
        globalData.setUserData(null);
        globalData.setLoginFinished(true);
        globalData.setLoginFailed(true);
        DataManager.getInstance().saveData(appContext);
        ReportManager.reportLoginFailed(appContext);
        super.notifyError(error, message);
    }

    protected boolean shouldDropAutoLogin() {
        return autoLogin && AccountLogin.isDropAutoLogin();
    }

}
