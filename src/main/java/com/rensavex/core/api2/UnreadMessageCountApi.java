/*
 * Fetches the unread message count and stores it in the account data with setUnreadCount,
 * persisting it before the caller hears of success. The onSuccess override and the parser callback
 * both lead into handleCount, which ends in the base onSuccess.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.parser.UnreadMessageCountParser;
import com.rensavex.core.data.DataManager;

public class UnreadMessageCountApi extends BaseApi<Integer> {

    private static final String TAG = LogUtil.addTagPrefix("UnreadMessageCountApiHe");

    @Override
    protected void onSuccess(Integer data) {
        handleCount(data);
    }

    public UnreadMessageCountApi(Context context, int protocol, ApiCallback callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<Integer> createApiRequest() {
        return new UnreadMessageCountParser(appContext, protocol, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                handleResult(data);
            }

            @Override
            public void onError(int code, String message) {
                notifyError(code, message);
            }

            public void handleResult(Integer data) {
                UnreadMessageCountApi.this.handleCount(data);
            }
        });
    }


    /**
     * Calls super.onSuccess because this class's own onSuccess points back here and would loop.
     * The count reaches setUnreadCount without any null check in this code.
     */
    protected void handleCount(Integer data) {
        DataManager.getInstance().getAccountData(appContext).setUnreadCount(data);
        DataManager.getInstance().saveData(appContext);
        super.onSuccess(data);
    }

}
