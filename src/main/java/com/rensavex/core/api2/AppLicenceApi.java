/*
 * Sends the licence request and passes the string the parser extracts straight to the caller with
 * no local storage; parse errors reach the caller through BaseApi.notifyError.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.AppLicenceParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;

/**
 * 应用授权接口
 */
public class AppLicenceApi extends BaseApi<String> {
    private static final String TAG = LogUtil.addTagPrefix("AppLicenceApi");

    public AppLicenceApi(Context appContext, int protocol, ApiCallback<String> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<String> createApiRequest() {
        return new AppLicenceParser(appContext, protocol, new ResultCallback<String>() {

            @Override
            public void onSuccess(String params) {
               saveLicence(params);
            }

            public void saveLicence(String params) {
                // Qualified with the outer class because the anonymous callback's own
                // onSuccess(String) would otherwise be called, recursing forever.
                AppLicenceApi.this.onSuccess(params);
            }

            @Override
            public void onError(int code, String msg) {
                notifyError(code, msg);
            }
        });
    }
}
