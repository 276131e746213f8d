/*
 * Fetches messages through MessageParser and passes the parsed Announcement to the caller
 * unchanged. The address comes from ApiUrls, where PROTOCOL_MESSAGE_LIST maps to the user server.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.parser.MessageParser;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.parser.ResultCallback;
import com.rensavex.core.bean.Announcement;

/**
 * 消息列表
 */
public class MessageApi extends BaseApi<Announcement> {
    private static final String TAG = LogUtil.addTagPrefix("MessageApi");


    public MessageApi(Context appContext, int protocol, ApiCallback<Announcement> callback) {
        super(appContext, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected ResponseParser<Announcement> createApiRequest() {
        return new MessageParser(appContext, protocol, new ResultCallback<Announcement>() {
            @Override
            public void onSuccess(Announcement data) {
                handleMessages(data);
            }

            public void handleMessages(Announcement data) {
                // The outer instance is named because an unqualified onSuccess would call the
                // anonymous class's own method.
                MessageApi.this.onSuccess(data);
            }

            @Override
            public void onError(int code, String msg) {
                // Parser errors go straight to the caller with no retry.
                MessageApi.this.notifyError(code, msg);
            }
        });
    }

}
