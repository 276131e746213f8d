/*
 * Reads the voucher list from a successful response into an OrderInfo. Each clist entry becomes a
 * Voucher with its type, use state, id, title, amount, balance, date and description. Only the
 * voucher list is set on OrderInfo, and ResponseParser.parse supplies the status check and
 * callbacks.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.OrderInfo;
import com.rensavex.core.bean.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayVoucherListParser extends ResponseParser<OrderInfo> {

    private static final String TAG = LogUtil.addTagPrefix("PayVoucherListParser");

    public PayVoucherListParser(Context context, int protocol, ResultCallback<OrderInfo> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected OrderInfo parseData(JSONObject data) throws JSONException {
        return parseVoucherList(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    protected OrderInfo parseVoucherList(JSONObject data) throws JSONException {
        List<Voucher> voucherList = new ArrayList<Voucher>();
        Voucher voucher = null;
        JSONObject voucherJson = null;
        // getJSONArray throws if clist is absent or not an array, which parse turns into a JSON
        // parse error rather than an empty list.
        JSONArray voucherJsonArray = data.getJSONArray("clist");
        // An empty clist still produces an OrderInfo whose voucher list is empty, never null.
        if (voucherJsonArray != null && voucherJsonArray.length() > 0) {
            for (int i = 0; i < voucherJsonArray.length(); i++) {
                voucherJson = voucherJsonArray.getJSONObject(i);
                voucher = new Voucher();
                voucher.setType(JsonUtil.getInt(voucherJson, "type"));
                // The server's useflag value is stored as the voucher state without translation.
                voucher.setState(JsonUtil.getInt(voucherJson, "useflag"));
                voucher.setCid(JsonUtil.getString(voucherJson, "cid"));
                voucher.setTitle(JsonUtil.getString(voucherJson, "title"));
                voucher.setBill(JsonUtil.getString(voucherJson, "bill"));
                voucher.setBalance(JsonUtil.getString(voucherJson, "balance"));
                voucher.setDate(JsonUtil.getString(voucherJson, "dt"));
                voucher.setDescription(JsonUtil.getString(voucherJson, "des"));
                voucherList.add(voucher);
            }
        }

        OrderInfo result = new OrderInfo();
        result.setVoucherList(voucherList);

        return result;
    }
}
