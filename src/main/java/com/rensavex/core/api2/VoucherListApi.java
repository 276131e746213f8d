/*
 * Requests the voucher card list as VoucherListData. The VoucherListParser callback forwards a
 * parsed list directly to the base onSuccess and any failure to notifyError, leaving DataManager
 * untouched.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.parser.VoucherListParser;
import com.rensavex.core.bean.VoucherListData;

/**
 * 获取次卡列表接口
 */
public class VoucherListApi extends BaseApi<VoucherListData> {

    private static final String TAG = LogUtil.addTagPrefix("VoucherListApi");

    public VoucherListApi(Context context, int protocol, ApiCallback<VoucherListData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<VoucherListData> createApiRequest() {
        // The parser is created from the base class's appContext and protocol; handleResult only
        // forwards to VoucherListApi.this.onSuccess.
        return new VoucherListParser(appContext, protocol, new ResultCallback<VoucherListData>() {
            @Override
            public void onSuccess(VoucherListData data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(VoucherListData data) {
                VoucherListApi.this.onSuccess(data);
            }
        });
    }

}
