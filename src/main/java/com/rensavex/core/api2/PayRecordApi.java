/*
 * Requests the payment records as a BillList without caching anything locally. The
 * PayRecordDataParser callback hands a parsed list straight to the base onSuccess and reports any
 * request or parse error through notifyError.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.PayRecordDataParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.BillList;

/**
 * 获取支付记录接口
 */
public class PayRecordApi extends BaseApi<BillList> {

    private static final String TAG = LogUtil.addTagPrefix("PayRecordApi");

    public PayRecordApi(Context context, int protocol, ApiCallback<BillList> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<BillList> createApiRequest() {
        // The parser gets the application context and protocol held by the base class;
        // handleResult does nothing but forward to the outer onSuccess.
        return new PayRecordDataParser(appContext, protocol, new ResultCallback<BillList>() {
            @Override
            public void onSuccess(BillList data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(BillList data) {
                PayRecordApi.this.onSuccess(data);
            }
        });
    }

}
