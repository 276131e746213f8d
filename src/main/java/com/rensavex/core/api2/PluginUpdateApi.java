/*
 * Queries plugin update information as PluginUpdateData. The PluginUpdateParser callback forwards
 * a parsed result to the base onSuccess and a failure code and message to notifyError. No result
 * is saved in DataManager.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.PluginUpdateParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.PluginUpdateData;

public class PluginUpdateApi extends BaseApi<PluginUpdateData>{
    private static final String TAG = LogUtil.addTagPrefix("PluginUpdateApi");

    public PluginUpdateApi(Context context, int protocol, ApiCallback<PluginUpdateData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<PluginUpdateData> createApiRequest() {
        // Uses the protocol passed to the constructor; handleResult exists only to route success
        // to PluginUpdateApi.this.onSuccess.
        return new PluginUpdateParser(appContext, protocol, new ResultCallback<PluginUpdateData>() {
            @Override
            public void onSuccess(PluginUpdateData data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(PluginUpdateData data) {
                PluginUpdateApi.this.onSuccess(data);
            }
        });
    }
}
