/*
 * Sends a phone registration request and returns a PhoneLoginResult. The PhoneRegisterDataParser
 * callback forwards success to the base onSuccess and failures to notifyError. Unlike UserApi, it
 * writes no login state into GlobalData.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.PhoneRegisterDataParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.PhoneLoginResult;

public class RegisterApi extends BaseApi<PhoneLoginResult> {

    private static final String TAG = LogUtil.addTagPrefix("RegisterApi");

    public RegisterApi(Context context, int protocol, ApiCallback<PhoneLoginResult> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<PhoneLoginResult> createApiRequest() {
        // The parser receives appContext and protocol from the base class; handleResult forwards
        // the parsed result to RegisterApi.this.onSuccess without changes.
        return new PhoneRegisterDataParser(appContext, protocol, new ResultCallback<PhoneLoginResult>() {
            @Override
            public void onSuccess(PhoneLoginResult data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(PhoneLoginResult data) {
                RegisterApi.this.onSuccess(data);
            }
        });
    }

}
