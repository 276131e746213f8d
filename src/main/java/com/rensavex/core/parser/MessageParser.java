/*
 * Builds an Announcement from a successful message response: msgurl is URL-decoded, then msgid,
 * type and flag are copied. ResponseParser.parse has already URL-decoded the whole body and
 * handles the status check and callbacks.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.bean.Announcement;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告信息解析器
 */
public class MessageParser extends ResponseParser<Announcement> {

	private static final String TAG = LogUtil.addTagPrefix("MessageParser");

    public MessageParser(Context context, int protocol, ResultCallback<Announcement> callback) {
        super(context, protocol, callback);
    }

	@Override
	protected String getTag() {
		return TAG;
	}

    @Override
    protected Announcement parseData(JSONObject data) throws JSONException {
        return parseMessage(data);
    }

    protected Announcement parseMessage(JSONObject data) throws JSONException {
        Announcement result = new Announcement();
        String msgUrl = JsonUtil.getString(data, "msgurl");
        // This is a second decoding pass on top of the one in parse, so a value sent as %253A
        // becomes %3A in parse and : here. A decoding failure is only printed, and the value is
        // kept as it was.
        if (!StringUtil.isEmpty(msgUrl)) {
            try {
                msgUrl = URLDecoder.decode(msgUrl, "UTF-8");// 解替换转义字符
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        result.setUrl(msgUrl);
        result.setMsgId(JsonUtil.getString(data, "msgid"));
        result.setType(JsonUtil.getString(data, "type"));
        result.setFlag(JsonUtil.getInt(data, "flag") == 1);

        return result;
    }
}
