/*
 * Turns a successful payment order response into PayResult. It switches off the base class body
 * decoding, so url and parameter arrive still percent-encoded and are decoded one by one here. The
 * other fields are copied as read.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.bean.PayResult;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值数据解析器
 */
public class PayDataParser extends ResponseParser<PayResult> {

	private static final String TAG = LogUtil.addTagPrefix("PayDataParser");

    public PayDataParser(Context context, int protocol, ResultCallback<PayResult> callback) {
        super(context, protocol, callback);
    }

	@Override
	protected String getTag() {
		return TAG;
	}

    @Override
    protected PayResult parseData(JSONObject data) throws JSONException {
        return parsePayData(data);
    }

	protected PayResult parsePayData(JSONObject data) throws JSONException {
		PayResult result = new PayResult();
		String url = JsonUtil.getString(data, "url");
        // Empty urls skip decoding. A malformed escape makes URLDecoder throw, which is printed
        // and leaves the encoded value in place.
        if (!StringUtil.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "UTF-8");// 解替换转义字符
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.setUrl(url);
		result.setMethod(JsonUtil.getString(data, "method"));
        result.setOrderNum(JsonUtil.getString(data, "ordernum"));
		result.setSignKey(JsonUtil.getString(data, "signkey"));
		try {
			// Decoded without an emptiness check. If decoding throws, for example on a bad %
			// sequence, the parameter is left unset rather than failing the whole response.
			result.setParameter(URLDecoder.decode(JsonUtil.getString(data, "parameter"), "UTF-8"));// 解码
		} catch (Exception e) {
			e.printStackTrace();
		}
        result.setTypeId(JsonUtil.getString(data, "typeid"));
        // callbackurl is copied only when the key exists, so otherwise PayResult keeps its own
        // default.
        if (data.has("callbackurl")) {
            result.setCallbackUrl(JsonUtil.getString(data, "callbackurl"));
        }
		return result;
	}

    @Override
    protected boolean isUrlDecodeEnabled() {
        return false;
    }
}
