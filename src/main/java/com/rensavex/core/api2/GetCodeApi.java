/*
 * Requests a verification code and passes the parsed VerificationCodeData to the caller unchanged.
 * It relies on the default protocol key and on the default address lookup in ApiUrls, where
 * PROTOCOL_GET_CODE maps to the account server.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.CodeParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.VerificationCodeData;

/**
 * 获取用户系统验证码接口
 */
public class GetCodeApi extends BaseApi<VerificationCodeData> {
    private static final String TAG = LogUtil.addTagPrefix("GetCodeApi");

    public GetCodeApi(Context context, int protocol, ApiCallback<VerificationCodeData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<VerificationCodeData> createApiRequest() {
        return new CodeParser(appContext, protocol, new ResultCallback<VerificationCodeData>() {
            @Override
            public void onSuccess(VerificationCodeData data) {
               handleCode(data);
            }

            public void handleCode(VerificationCodeData data) {
                // Named through the outer class, since the anonymous callback's own onSuccess
                // would otherwise recurse.
                GetCodeApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors skip any local handling and go straight to the caller.
                GetCodeApi.this.notifyError(code, msg);
            }
        });
    }

}
