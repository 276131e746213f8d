/*
 * Fetches the pay list and caches it in the global data before reporting success. The onSuccess
 * override and the parser callback both route into handleData. handleData stores the PayListData
 * with setPayListData, persists it with saveData and only then reaches the base onSuccess.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.PayListParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.data.DataManager;

public class PayListApi extends BaseApi<PayListData> {

    private static final String TAG = LogUtil.addTagPrefix("PayListApi");

    @Override
    protected void onSuccess(PayListData data) {
        handleData(data);
    }

    public PayListApi(Context context, int protocol, ApiCallback callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<PayListData> createApiRequest() {
        return new PayListParser(appContext, protocol, new ResultCallback<PayListData>() {
            @Override
            public void onSuccess(PayListData data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(PayListData data) {
                PayListApi.this.handleData(data);
            }
        });
    }

    /**
     * Must call super.onSuccess and not this.onSuccess, because the override sends control back
     * here and would recurse without end.
     */
    protected void handleData(final PayListData data) {
        DataManager.getInstance().getGlobalData(appContext).setPayListData(data);
        DataManager.getInstance().saveData(appContext);
        super.onSuccess(data);
    }

}
