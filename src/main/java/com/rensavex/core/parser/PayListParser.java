/*
 * Builds the usable payment types from a successful response. Each paytypelist entry becomes a
 * PayType whose typerate is scaled by the rate from the cached InitData in DataManager, so init
 * data must already be loaded. Entries keep response order, minus repeated partner and typeId
 * pairs and NONE partners.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.PayType;
import com.rensavex.core.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值列表解析器
 */
public class PayListParser extends ResponseParser<PayListData> {

    private static final String TAG = LogUtil.addTagPrefix("PayListParser");

    public PayListParser(Context context, int protocol, ResultCallback<PayListData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected PayListData parseData(JSONObject data) throws JSONException {
        return parsePayList(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

	protected PayListData parsePayList(JSONObject data) throws JSONException {
		// This is the global rate, which InitParser keeps above zero. For example, a typerate of
		// "0.9" with a rate of 2 gives a PayType rate of 1.8.
		float rate = DataManager.getInstance().getInitData(appContext).getRate();
		PayListData result = new PayListData();
		List<PayType> payTypeList = new ArrayList<PayType>();
		PayType payType;
		// A missing or non-array paytypelist makes getJSONArray throw, which fails the whole
		// response.
		JSONArray array = data.getJSONArray("paytypelist");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			payType = new PayType();
			payType.setPartner(JsonUtil.getInt(obj, "partnerid"));
			payType.setTypeId(JsonUtil.getInt(obj, "typeid"));
			payType.setName(JsonUtil.getString(obj, "typename"));
			payType.setRate(Float.parseFloat(JsonUtil.getString(obj, "typerate")) * rate);
			// The first entry for a partner and typeId pair wins, and later duplicates are dropped
			// even if their name or rate differ.
			if (!containsPayType(payTypeList, payType) && isValidPayType(payType)) {
				payTypeList.add(payType);
			}
		}
		result.setPayTypeList(payTypeList);
		return result;
	}

	/**
	 * 判断充值方式是否有效
	 * @param payType 充值方式
	 * @return 渠道编号不为0时有效
	 */
	private boolean isValidPayType(PayType payType) {
		return payType.getPartner() != PayType.PayTypePartner.NONE;
	}

	/**
	 * 判断充值方式列表中是否包含指定充值方式
	 * @param payTypeList 充值方式列表
	 * @param payType 充值方式
	 * @return true：包含；false：不包含
	 */
	private boolean containsPayType(List<PayType> payTypeList, PayType payType) {
		// Starts as true, so a null payType counts as already contained and is never added. A null
		// or empty list returns false.
		boolean result = true;
		if (payType != null) {
			if (payTypeList != null && !payTypeList.isEmpty()) {
				for (PayType pt : payTypeList) {
					if (pt.getPartner() == payType.getPartner() && pt.getTypeId() == payType.getTypeId()) {
						return true;
					}
				}
			}
			result = false;
		}
		return result;
	}
}
