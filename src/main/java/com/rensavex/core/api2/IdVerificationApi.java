/*
 * Sends an identity verification request and forwards the parsed IdVerificationData, or the
 * parser's error, to the caller with no local storage. It relies on BaseApi for the protocol key
 * and for the address, which ApiUrls resolves for PROTOCOL_ID_VERIFICATION to the framework
 * server.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.IdVerificationParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.IdVerificationData;

public class IdVerificationApi extends BaseApi<IdVerificationData> {
    private static final String TAG = LogUtil.addTagPrefix("IdVerificationApi");

    public IdVerificationApi(Context appContext, int protocol, ApiCallback<IdVerificationData> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<IdVerificationData> createApiRequest() {
        return new IdVerificationParser(appContext, protocol, new ResultCallback<IdVerificationData>() {

            @Override
            public void onSuccess(IdVerificationData content) {
               handleVerification(content);
            }

            public void handleVerification(IdVerificationData content) {
                // The outer class is named so that BaseApi.onSuccess runs; it does nothing when
                // the caller's callback is null.
                IdVerificationApi.this.onSuccess(content);
            }

            @Override
            public void onError(int code, String msg) {
                IdVerificationApi.this.notifyError(code, msg);
            }
        });
    }
}
