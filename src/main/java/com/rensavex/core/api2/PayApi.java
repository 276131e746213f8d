/*
 * Sends a payment request and keeps a comma-separated record of submitted order numbers in shared
 * preferences under the key "order". An order number already in that record is refused with
 * CODE_ORDERNUM_REPEAT instead of being sent again. execute checks the record and saves the order
 * before handing the params to the base request. The parser's error callback removes the order
 * again, so an order whose request failed can be retried.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.PayDataParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.PayResult;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.SPUtil;

import java.util.Map;

/**
 * 支付接口，本地已记录的订单号不会重复提交
 */
public class PayApi extends BaseApi<PayResult> {

    private static final String TAG = LogUtil.addTagPrefix("PayApi");

    /**
     * Order number checked, stored and removed by the private helpers; when it is null or empty
     * every helper does nothing and the request is never blocked.
     */
    private String orderNum;

    public PayApi(Context context, int protocol, String orderNum, ApiCallback<PayResult> callback) {
        super(context, protocol, callback);
        this.orderNum = orderNum;
    }

    @Override
    public void execute(Map<String, String> params) {
        if (!isOrderNew()) {
            onErrorCode(ErrorCodes.CODE_ORDERNUM_REPEAT);
        } else {
            // Saving before the request starts means a second execute with the same number, made
            // while the first is still running, is already rejected.
            saveOrder();
            super.execute(params);
        }
    }

    private boolean isOrderNew() {
        if (!StringUtil.isEmpty(orderNum)) {
            GlobalData globalData = DataManager.getInstance().getGlobalData(appContext);
            // For either of these two app ids the record is not read and every order counts as
            // new, though saveOrder still appends it.
            if ("10000".equals(globalData.getAppId()) || "10001".equals(globalData.getAppId())) {
                return true;
            }

            String record = SPUtil.getInstance(appContext).getString("order", "");
            // Membership is a substring search over the joined record, e.g. record "A1,B2," with
            // orderNum "B2" returns false.
            return StringUtil.isEmpty(record) || !record.contains(orderNum);
        } else {
            return true;
        }
    }

    private void saveOrder() {
        if (!StringUtil.isEmpty(orderNum)) {
            String record = SPUtil.getInstance(appContext).getString("order", "");
            StringBuilder builder = new StringBuilder(record);
            if (!builder.toString().contains(orderNum)) {
                // Each entry ends with a comma, e.g. "A1" then "B2" gives "A1,B2,"; removeOrder
                // depends on that trailing comma.
                record = builder.append(orderNum).append(",").toString();
                SPUtil.getInstance(appContext).putString("order", record);
            }
        }
    }

    private void removeOrder() {
        if (!StringUtil.isEmpty(orderNum)) {
            String record = SPUtil.getInstance(appContext).getString("order", "");
            if (record.contains(orderNum)) {
                // Removes the entry together with its comma, e.g. "A1,B2," without "A1" becomes
                // "B2,".
                record = record.replace(orderNum + ",", "");
                SPUtil.getInstance(appContext).putString("order", record);
            }
        }
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<PayResult> createApiRequest() {
        return new PayDataParser(appContext, protocol, new ResultCallback<PayResult>() {
            @Override
            public void onSuccess(PayResult data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                // Removing the order before notifying lets the caller resubmit the same order
                // number after a failure.
                PayApi.this.removeOrder();
                notifyError(code, message);
            }

            public void handleResult(PayResult data) {
                PayApi.this.onSuccess(data);
            }
        });
    }

}
