/*
 * Handles requests whose reply only signals success or failure. CommonParser decides which, and
 * the caller receives onSuccess(null) or onError. LogoutApi extends this class to add local state
 * changes on success.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.CommonParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;

/**
 * 返回成功与否类型接口
 */
public class CommonApi extends BaseApi<Void> {
    private static final String TAG = LogUtil.addTagPrefix("CommonApi");

    public CommonApi(Context appContext, int protocol, ApiCallback<Void> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<Void> createApiRequest() {
        return new CommonParser(appContext, protocol, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
               handleResult(data);
            }

            public void handleResult(Void data) {
                // The outer instance is named so that subclass overrides of onSuccess, such as
                // LogoutApi's, run instead of this callback calling itself.
                CommonApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                CommonApi.this.notifyError(code, msg);
            }
        });
    }
}
