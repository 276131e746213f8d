/*
 * Reads a verification code from a successful response into VerificationCodeData.
 * ResponseParser.parse sends non-OK statuses and parse failures to onError before this can run.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.VerificationCodeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码获取解析器
 */
public class CodeParser extends ResponseParser<VerificationCodeData> {

	private static final String TAG = LogUtil.addTagPrefix("CodeParser");

    public CodeParser(Context context, int protocol, ResultCallback<VerificationCodeData> callback) {
        super(context, protocol, callback);
    }

	@Override
	protected String getTag() {
		return TAG;
	}

    @Override
    protected VerificationCodeData parseData(JSONObject data) throws JSONException {
        return parseCode(data);
    }

	/**
	 * The server key is validatecode, and only this one field is copied, so any other response
	 * content is ignored.
	 */
	protected VerificationCodeData parseCode(JSONObject data) {
		VerificationCodeData result = new VerificationCodeData();
		result.setCode(JsonUtil.getString(data, "validatecode"));
		return result;
	}
}
