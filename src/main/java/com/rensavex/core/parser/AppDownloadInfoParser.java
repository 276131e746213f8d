/*
 * Maps a successful app download response into AppDownloadData by copying the url, tips and aftips
 * fields. ResponseParser.parse handles the status check and the callbacks, and calls parseData
 * only when the status is OK.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.core.bean.AppDownloadData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用下载信息解析器
 */
public class AppDownloadInfoParser extends ResponseParser<AppDownloadData> {

    private static final String TAG = LogUtil.addTagPrefix("AppDownloadInfoParser");

    public AppDownloadInfoParser(Context context, int protocol, ResultCallback<AppDownloadData> callback) {
        super(context, protocol, callback);
    }

    @Override
    protected AppDownloadData parseData(JSONObject data) throws JSONException {
        return parseAppDownloadInfo(data);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * All three values come from the top-level object that parse passes in. The aftips key fills
     * afterTips, and a JSONException thrown here is reported by parse as a JSON parse error.
     */
    protected AppDownloadData parseAppDownloadInfo(JSONObject data) throws JSONException {
        AppDownloadData result = new AppDownloadData();
        result.setUrl(JsonUtil.getString(data, "url"));
        result.setTips(JsonUtil.getString(data, "tips"));
        result.setAfterTips(JsonUtil.getString(data, "aftips"));
        return result;
    }
}
