/*
 * Builds PluginUpdateData from a successful plugin update response by reading cid, uflag, tips and
 * url.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.PluginUpdateData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件更新信息解析器
 */
public class PluginUpdateParser extends ResponseParser<PluginUpdateData> {

    private static final String TAG = LogUtil.addTagPrefix("PluginUpdateParser");

    public PluginUpdateParser(Context context, int protocol, ResultCallback<PluginUpdateData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected PluginUpdateData parseData(JSONObject data) throws JSONException {
        return parsePluginUpdate(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    protected PluginUpdateData parsePluginUpdate(JSONObject data) throws JSONException {
        // Unlike the other parsers, this one uses the org.json getters directly. They throw
        // JSONException when a key is missing, so any absent field fails the whole response as a
        // JSON parse error.
        PluginUpdateData result = new PluginUpdateData();
        result.setCid(data.getInt("cid"));
        // Only a uflag of 1 forces the update, so 0 and 2 both give false.
        result.setForceUpdate(data.getInt("uflag") == 1);
        result.setTips(data.getString("tips"));
        result.setUrl(data.getString("url"));
        return result;
    }
}
