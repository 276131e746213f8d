/*
 * Maps a successful identity verification response into IdVerificationData. Only the birthday
 * field is extracted, after ResponseParser.parse has confirmed an OK status.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.IdVerificationData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  实名认证信息解析器
 */
public class IdVerificationParser extends ResponseParser<IdVerificationData> {

    private static final String TAG = LogUtil.addTagPrefix("IdVerificationParser");

    public IdVerificationParser(Context context, int protocol, ResultCallback<IdVerificationData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected IdVerificationData parseData(JSONObject data) throws JSONException {
        return parseIdVerification(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Birthday is stored as the raw string from the response, so any date formatting or validation
     * is left to whoever reads IdVerificationData.
     */
    protected IdVerificationData parseIdVerification(JSONObject data) {
        IdVerificationData result = new IdVerificationData();
        result.setBirthday(JsonUtil.getString(data, "birthday"));
        return result;
    }
}
