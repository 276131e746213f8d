/*
 * Reads the voucher balance string under vb and the voucher count under vc from a response JSON
 * object into a new VoucherBalanceData, which parseData returns.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.VoucherBalanceData;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherBalanceParser extends ResponseParser {

	private static final String TAG = LogUtil.addTagPrefix("VoucherBalanceParser");

	public VoucherBalanceParser(Context ctx, int protocol, ResultCallback callback) {
		super(ctx, protocol, callback);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected Object parseData(JSONObject jsonObject) throws JSONException {
		return parseVoucherBalance(jsonObject);
	}
	
	protected VoucherBalanceData parseVoucherBalance(JSONObject jsonObj) throws JSONException {
		VoucherBalanceData data = new VoucherBalanceData();
		// The balance stays a string and is not parsed into a number, so its format passes through
		// unchanged.
		data.setVoucherBalance(JsonUtil.getString(jsonObj, "vb"));
		data.setVoucherCount(JsonUtil.getInt(jsonObj, "vc"));
		return data;
	}

}
