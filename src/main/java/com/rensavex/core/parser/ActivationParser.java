/*
 * Turns a successful activation response into an ActivateResult. ResponseParser.parse checks the
 * status and hands the whole response object to parseData, which delegates to parseActivation to
 * copy the content and linkid fields.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.ActivateResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活解析器
 */
public class ActivationParser extends ResponseParser<ActivateResult> {

	private static final String TAG = LogUtil.addTagPrefix("ActivationParser");

    public ActivationParser(Context context, int protocol, ResultCallback<ActivateResult> callback) {
        super(context, protocol, callback);
    }

	@Override
	protected String getTag() {
		return TAG;
	}

    @Override
    protected ActivateResult parseData(JSONObject data) throws JSONException {
        return parseActivation(data);
    }

	/**
	 * Subclasses can override this hook. It reads its fields from the top-level response object,
	 * beside status, not from a nested data object.
	 */
	protected ActivateResult parseActivation(JSONObject data) {
		ActivateResult result = new ActivateResult();
		result.setContent(JsonUtil.getString(data, "content"));
		result.setLinkId(JsonUtil.getString(data, "linkid"));
		return result;
	}
}
