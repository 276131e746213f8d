/*
 * Extracts the license string from a successful response and passes it to the
 * ResultCallback<String> through ResponseParser.parse, without wrapping it in a bean.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用许可证信息解析器
 */
public class AppLicenceParser extends ResponseParser<String> {

    private static final String TAG = LogUtil.addTagPrefix("AppLicenceParser");

    public AppLicenceParser(Context context, int protocol, ResultCallback<String> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected String parseData(JSONObject data) throws JSONException {
        return parseAppLicence(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * The raw license value is the whole result, so callers receive exactly what
     * JsonUtil.getString yields for that key.
     */
    protected String parseAppLicence(JSONObject data) {
        return JsonUtil.getString(data, "license");
    }
}
