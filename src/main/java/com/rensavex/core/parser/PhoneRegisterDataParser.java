/*
 * Maps a successful phone registration response into a PhoneLoginResult holding the user id and
 * username. ResponseParser.parse has already checked the status and delivers the result through
 * onSuccess.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.PhoneLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机注册解析器
 */
public class PhoneRegisterDataParser extends ResponseParser<PhoneLoginResult> {

    private static final String TAG = LogUtil.addTagPrefix("PhoneRegisterDataParser");

    public PhoneRegisterDataParser(Context context, int protocol, ResultCallback<PhoneLoginResult> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected PhoneLoginResult parseData(JSONObject data) throws JSONException {
        return parsePhoneRegister(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    protected PhoneLoginResult parsePhoneRegister(JSONObject data) {
        PhoneLoginResult result = new PhoneLoginResult();
        // userid is read as a long, so ids beyond the int range are kept intact.
        result.setUserId(JsonUtil.getLong(data, "userid"));
		result.setUsername(JsonUtil.getString(data, "username"));
        return result;
    }
}
