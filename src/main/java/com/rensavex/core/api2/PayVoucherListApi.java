/*
 * Requests the voucher card list for payment, parsed into an OrderInfo. The PayVoucherListParser
 * callback passes the result unchanged to the base onSuccess and errors to notifyError, so nothing
 * is stored here.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.PayVoucherListParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.OrderInfo;

/**
 * 支付次卡列表接口
 */
public class PayVoucherListApi extends BaseApi<OrderInfo> {

    private static final String TAG = LogUtil.addTagPrefix("PayVoucherListApi");

    public PayVoucherListApi(Context context, int protocol, ApiCallback<OrderInfo> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<OrderInfo> createApiRequest() {
        // Built on each createApiRequest call from the base class's appContext and protocol; the
        // anonymous callback's handleResult just forwards to the outer onSuccess.
        return new PayVoucherListParser(appContext, protocol, new ResultCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(OrderInfo data) {
                PayVoucherListApi.this.onSuccess(data);
            }
        });
    }

}
