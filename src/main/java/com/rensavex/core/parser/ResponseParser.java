/*
 * Base class for the response parsers. parse logs the raw body, may URL-decode it, and checks
 * status. On OK it passes the whole response object to the subclass parseData and reports the
 * result through onSuccess. Otherwise it reports the server's error and errorMsg through onError,
 * and any exception becomes CODE_JSON_PARSE.
 */
package com.rensavex.core.parser;

import android.content.Context;

import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AppHelper;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端响应数据解析器
 */
public abstract class ResponseParser<T> {

    /** 协议编号 */
    protected int protocol;
    protected Context appContext;
    protected ResultCallback<T> callback;

    public ResponseParser(Context context, int protocol, ResultCallback<T> callback) {
        this.protocol = protocol;
        // Only the application context is kept, so a parser does not hold on to an Activity. It is
        // also used to look up error messages.
        appContext = context.getApplicationContext();
        this.callback = callback;
    }

    protected void notifySuccess(T data) {
        // A null callback makes both notify paths silent.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    protected void notifyErrorCode(int errorCode) {
        notifyError(errorCode, ErrorCodes.getErrorMessage(appContext, errorCode));
    }

    protected void notifyError(int errorCode, String errorMsg) {
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
    }

    /**
     * 解析服务端响应的json字符串，并将结果数据映射到实体对象中
     * @param json json格式的响应数据
     */
    public void parse(String json) {
        LogUtil.info(getTag(),  protocol + ": Response: " + json);

        // Decoding failures are logged, and the original text is parsed unchanged.
        if (isUrlDecodeEnabled() && !StringUtil.isEmpty(json)) {
            try {
                json = URLDecoder.decode(json, "UTF-8");
            } catch (Exception e) {
                LogUtil.warnWithCause(getTag(), protocol + ": URLDecode error: ", e);
            }
        }

        try {
            JSONObject result = new JSONObject(json);
            int code = result.getInt("status");
            if (code == ErrorCodes.CODE_OK) {
                // parseData gets the top-level object, so subclasses read their fields beside
                // status. An exception thrown by parseData or by onSuccess is caught below and
                // reported as a parse error.
                notifySuccess(parseData(result));
            } else {
                int errorCode = result.getInt("error");
                String errorMsg = result.getString("errorMsg");
                notifyError(errorCode, errorMsg);
            }
        } catch (Exception e) {
            LogUtil.errorWithCause(getTag(), protocol + ": JsonParse error: ", e);
            notifyErrorCode(ErrorCodes.CODE_JSON_PARSE);
        }
    }

    protected boolean isUrlDecodeEnabled() {
        return true;
    }

    protected boolean isSecureChannel() {
        return AppHelper.showDataTestModeToast();
    }

    /**
     * 解析json数据，并将其映射到实体对象中
     * @param dataJson 完整的json格式响应对象
     * @return 实体对象
     * @throws JSONException JSON解析失败时抛出
     */
    protected abstract T parseData(JSONObject dataJson) throws JSONException;

    protected abstract String getTag();
}
