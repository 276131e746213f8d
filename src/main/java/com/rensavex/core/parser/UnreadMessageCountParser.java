/*
 * Turns a response JSON object into an unread count by reading its mn integer, which parseData
 * returns boxed as an Integer.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadMessageCountParser extends ResponseParser {

	private static final String TAG = LogUtil.addTagPrefix("UnreadMessageCountParse");

	public UnreadMessageCountParser(Context ctx, int protocol, ResultCallback callback) {
		super(ctx, protocol, callback);
	}

	@Override
	protected String getTag() {
		return TAG;
	}
	
	@Override
	protected Object parseData(JSONObject jsonObject) throws JSONException {
		return parseUnreadCount(jsonObject);
	}
	
	protected Integer parseUnreadCount(JSONObject jsonObj) {
		return JsonUtil.getInt(jsonObj, "mn");
	}

}
