/*
 * Converts a successful recharge history response into a BillList. Each object in the recharge
 * array becomes a PayRecord holding amount, datetime, order number and status, in the order the
 * server sent them.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.BillList;
import com.rensavex.core.bean.PayRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录解析器
 */
public class PayRecordDataParser extends ResponseParser<BillList> {

    private static final String TAG = LogUtil.addTagPrefix("PayRecordDataParser");

    public PayRecordDataParser(Context context, int protocol, ResultCallback<BillList> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected BillList parseData(JSONObject data) throws JSONException {
        return parsePayRecord(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    protected BillList parsePayRecord(JSONObject data) throws JSONException {
        List<PayRecord> rechargeRecords = new ArrayList<PayRecord>();
        PayRecord record;
        JSONObject obj;
        // The recharge key must hold an array, or getJSONArray throws and parse reports a JSON
        // parse error. An empty array yields a BillList with an empty record list.
        JSONArray rechargeArr = data.getJSONArray("recharge");
        for (int i = 0; i < rechargeArr.length(); i++) {
            obj = rechargeArr.getJSONObject(i);
            record = new PayRecord();
            // Amount and status stay as the strings read from bill and status, with no numeric or
            // enum conversion.
            record.setAmount(JsonUtil.getString(obj, "bill"));
            record.setDate(JsonUtil.getString(obj, "datetime"));
            record.setOrderNum(JsonUtil.getString(obj, "ordernum"));
            record.setStatus(JsonUtil.getString(obj, "status"));
            rechargeRecords.add(record);
        }
        BillList result = new BillList();
        result.setRecords(rechargeRecords);

        return result;
    }
}
