/*
 * Converts a successful balance response into EcoinBalanceData by copying the eb field. Status
 * handling, URL decoding of the body and callback dispatch all happen in ResponseParser.parse.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.EcoinBalanceData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 妙币余额解析器
 */
public class EcoinBalanceParser extends ResponseParser<EcoinBalanceData> {

    private static final String TAG = LogUtil.addTagPrefix("EcoinBalanceParser");

    public EcoinBalanceParser(Context context, int protocol, ResultCallback<EcoinBalanceData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected EcoinBalanceData parseData(JSONObject data) throws JSONException {
        return parseEcoinBalance(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * The balance is kept as the string that was read, with no numeric parsing, so values such as
     * decimals pass through unchanged.
     */
    protected EcoinBalanceData parseEcoinBalance(JSONObject data) throws JSONException {
        EcoinBalanceData result = new EcoinBalanceData();
        result.setEcoinBalance(JsonUtil.getString(data, "eb"));
        return result;
    }
}
