/*
 * Used where only the outcome matters: ResponseParser.parse checks status, error and errorMsg, and
 * on success this parser hands null to onSuccess.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用数据解析器，仅处理状态和错误码，对data部分数据不做处理
 */
public class CommonParser extends ResponseParser<Void> {

    private static final String TAG = LogUtil.addTagPrefix("CommonParser");

    public CommonParser(Context context, int protocol, ResultCallback<Void> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected Void parseData(JSONObject data) throws JSONException {
        return parseCommon(data);
    }

    /**
     * Always returns null, so callbacks must not dereference the Void payload.
     */
    protected Void parseCommon(JSONObject data) {
        return null;
    }
}
