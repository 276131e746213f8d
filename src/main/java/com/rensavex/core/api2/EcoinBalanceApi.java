/*
 * Queries the ecoin balance, writes it onto the current user and persists it before notifying the
 * caller.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.EcoinBalanceParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.EcoinBalanceData;
import com.rensavex.core.data.DataManager;

/**
 * 扇区币余额查询接口
 */
public class EcoinBalanceApi extends BaseApi<EcoinBalanceData> {
    private static final String TAG = LogUtil.addTagPrefix("EcoinBalanceApi");

    public EcoinBalanceApi(Context appContext, int protocol, ApiCallback<EcoinBalanceData> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<EcoinBalanceData> createApiRequest() {
        return new EcoinBalanceParser(appContext, protocol, new ResultCallback<EcoinBalanceData>() {
            @Override
            public void onSuccess(EcoinBalanceData data) {
                handleBalance(data);
            }

            public void handleBalance(EcoinBalanceData data) {
                // Goes through the outer onSuccess so the balance is stored before the caller sees
                // it.
                EcoinBalanceApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                notifyError(code, msg);
            }
        });
    }

    // 保存余额
    @Override
    protected void onSuccess(EcoinBalanceData data) {
        DataManager dm = DataManager.getInstance();

        // Updates the in-memory user first, then saveData persists it. The caller's onSuccess runs
        // only after both, so it can read the new balance from DataManager. The user returned for
        // appContext is dereferenced directly, so a current user must be loaded.
        dm.getCurrentUser(appContext).setBalance(data.getBalance());
        dm.saveData(appContext);

        super.onSuccess(data);
    }
}
