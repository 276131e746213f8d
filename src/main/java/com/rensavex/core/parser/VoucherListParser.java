/*
 * Splits a response into two Voucher lists, one built from the clist array and one from the record
 * array, and returns them together in a VoucherListData. Each array element goes through the same
 * field-by-field copy, so both loops must be kept in step when a voucher field is added.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.Voucher;
import com.rensavex.core.bean.VoucherListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListParser extends ResponseParser {

	private static final String TAG = LogUtil.addTagPrefix("VoucherListDataParser");

	public VoucherListParser(Context ctx, int protocol, ResultCallback callback) {
		super(ctx, protocol, callback);
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected Object parseData(JSONObject jsonObject) throws JSONException {
		return parseVoucherList(jsonObject);
	}
	
	protected VoucherListData parseVoucherList(JSONObject jsonObj) throws JSONException {
		// 1. 可用列表
		List<Voucher> availableList = new ArrayList<Voucher>();
		// org.json getJSONArray throws JSONException when the key is missing or is not an array,
		// so a response without clist fails the whole parse instead of giving an empty list.
		JSONArray availableJsonArray = jsonObj.getJSONArray("clist");
		// An empty array skips the loop, leaving availableList empty but not null.
		if (availableJsonArray != null && availableJsonArray.length() > 0) {
			for(int i = 0; i < availableJsonArray.length(); i++) {
	            // getJSONObject throws JSONException if an element is not an object, which aborts
	            // the whole parse.
	            JSONObject obj = availableJsonArray.getJSONObject(i);
	            Voucher v = new Voucher();

	            v.setType(JsonUtil.getInt(obj, "type"));
	            v.setState(JsonUtil.getInt(obj, "useflag"));
	            
	            v.setCid(JsonUtil.getString(obj, "cid"));
	            v.setTitle(JsonUtil.getString(obj, "title"));
	            v.setBill(JsonUtil.getString(obj, "bill"));
	            v.setBalance(JsonUtil.getString(obj, "balance"));
	            v.setDate(JsonUtil.getString(obj, "dt"));
	            
	            v.setDescription(JsonUtil.getString(obj, "des"));

	            availableList.add(v);
	        }
		}
		
		// 2. 不可用列表
		List<Voucher> unavailableList = new ArrayList<Voucher>();
		// Same rule as for clist: a missing record key throws JSONException, so both keys must be
		// present even when one list is empty.
		JSONArray unavailableJsonArray = jsonObj.getJSONArray("record");
		if (unavailableJsonArray != null && unavailableJsonArray.length() > 0) {
			for(int i = 0; i < unavailableJsonArray.length(); i++) {
	            JSONObject obj = unavailableJsonArray.getJSONObject(i);
	            Voucher v = new Voucher();

	            v.setType(JsonUtil.getInt(obj, "type"));
	            v.setState(JsonUtil.getInt(obj, "useflag"));
	            
	            v.setCid(JsonUtil.getString(obj, "cid"));
	            v.setTitle(JsonUtil.getString(obj, "title"));
	            v.setBill(JsonUtil.getString(obj, "bill"));
	            v.setBalance(JsonUtil.getString(obj, "balance"));
	            v.setDate(JsonUtil.getString(obj, "dt"));
	            
	            v.setDescription(JsonUtil.getString(obj, "des"));

	            unavailableList.add(v);
	        }
		}
		
		// Both lists are non-null here but may be empty; for example, an empty clist and a record
		// array with two items give 0 available and 2 unavailable vouchers.
		VoucherListData data = new VoucherListData();
		data.setAvailableList(availableList);
		data.setUnavailableList(unavailableList);
		return data;
	}

}
