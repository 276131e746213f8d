/*
 * Fetches the voucher card count and balance, writes both into the account data and saves them
 * before passing the result on. The overridden onSuccess and the parser callback both go through
 * handleBalance, which ends in the base onSuccess.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.parser.VoucherBalanceParser;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.data.DataManager;

/**
 * 获取次卡及次卡余额接口
 */
public class VoucherBalanceApi extends BaseApi<VoucherBalanceData> {

    private static final String TAG = LogUtil.addTagPrefix("VoucherBalanceApi");

    @Override
    protected void onSuccess(VoucherBalanceData data) {
        handleBalance(data);
    }

    public VoucherBalanceApi(Context context, int protocol, ApiCallback callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<VoucherBalanceData> createApiRequest() {
        return new VoucherBalanceParser(appContext, protocol, new ResultCallback<VoucherBalanceData>() {
            @Override
            public void onSuccess(VoucherBalanceData data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(VoucherBalanceData data) {
                VoucherBalanceApi.this.handleBalance(data);
            }
        });
    }

    /**
     * data must be non-null because its getters are called without a check; a null result would
     * throw before saveData runs and the caller would never be called back.
     */
    protected void handleBalance(VoucherBalanceData data) {
        DataManager manager = DataManager.getInstance();
        manager.getAccountData(appContext).setVoucherCount(data.getVoucherCount());
        manager.getAccountData(appContext).setVoucherBalance(data.getVoucherBalance());
        manager.saveData(appContext);
        // super.onSuccess is required here, since this.onSuccess would call handleBalance again
        // and recurse without end.
        super.onSuccess(data);
    }

}
