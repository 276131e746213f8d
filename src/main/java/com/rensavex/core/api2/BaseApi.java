/*
 * Provides the request pipeline every API class shares: check the network, URL-encode and then
 * encrypt the parameters, post them to the address from getUrl, decrypt the reply with getKey and
 * hand it to a parser built by createApiRequest. Subclasses supply the tag and the parser, and may
 * override getUrl, getKey, onSuccess and notifyError; the parser's callback routes back into
 * onSuccess or notifyError. Every failure, whether detected here or by the parser, ends in
 * notifyError, which makes it the single hook for retries. handleResponse runs on the calling
 * thread once post has returned.
 */
package com.rensavex.core.api2;

import android.content.Context;

import com.rensavex.common.http.RequestConfig;
import com.rensavex.common.http.RequestUtil;
import com.rensavex.common.util.CryptoUtils;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.NetworkUtils;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.api.ApiUrls;
import com.rensavex.core.parser.ResponseParser;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.error.ErrorCodes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口请求基类: 加密参数, 同步请求服务器, 解密并解析返回数据
 */
public abstract class BaseApi<T> {

    /** 协议 */
    protected int protocol;

    /** 结果回调 */
    protected ApiCallback<T> callback;

    /** Application Context 防止内部类中的内存泄露 */
    protected Context appContext;

    /**
     * 构造函数
     *
     * @param context
     *            Context
     */
    public BaseApi(Context context, int protocol, ApiCallback<T> callback) {
        // Only the application context is kept, so context must be non-null and the instance holds
        // no Activity.
        this.appContext = context.getApplicationContext();
        this.callback = callback;
        this.protocol = protocol;
    }

    /**
     * 返回所用的 Tag
     */
    protected abstract String getTag();

    /**
     * 发送请求并处理返回结果, 请求过程中的异常转换为错误码回调给上层
     */
    public void execute(Map<String, String> params) {
        // 1, 判断网络是否可用
        if (!isNetworkAvailable()) {
            onErrorCode(ErrorCodes.CODE_NETWORK_DISCONNECTED);
            return;
        }

        String content;
        try {
            content = encryptParams(params);
            String requestUrl = getUrl();
            LogUtil.infoFormat(getTag(), protocol + ": url: %s", requestUrl);
            RequestConfig config = createHttpRequest(requestUrl, content);

            String response;

            // 2, 请求服务器
            try {
                // A reply that fails to decrypt comes back from decrypt as an empty string, so it
                // is reported as CODE_RECEIVE_NULL_DATA rather than CODE_REQUEST_FAIL.
                response = decrypt(RequestUtil.post(config), getKey());
            } catch (IOException e) {
                LogUtil.warnWithCause(getTag(),
                        protocol + ": onResponse error ", e);
                onErrorCode(ErrorCodes.CODE_REQUEST_FAIL);
                return;
            }

            if (StringUtil.isEmpty(response)) {
                onErrorCode(ErrorCodes.CODE_RECEIVE_NULL_DATA);
            } else {
                // 3, 处理数据
                handleResponse(response);
            }
        } catch (Exception e) {
            // Besides encoding failures, any runtime exception thrown while parsing, or inside the
            // success and error callbacks run from handleResponse, lands here and is reported as
            // CODE_REQUEST_PARAM.
            LogUtil.warnWithCause(getTag(), protocol + ": request error ", e);
            onErrorCode(ErrorCodes.CODE_REQUEST_PARAM);
        }
    }

    protected RequestConfig createHttpRequest(String url, String content) {
        return new RequestConfig(url, content);
    }

    /**
     * 解析收到的数据
     */
    protected void handleResponse(String response) {
        // Parser Response Info
        ResponseParser<T> parser = createApiRequest();
        // A new parser is built for every response, so no parser state is shared between calls.
        parser.parse(response);
    }

    /**
     * 回调接口, 通知上层接口调用成功
     * @param data 服务器返回的数据
     */
    protected void onSuccess(T data) {
        if (callback != null)
            callback.onSuccess(data);
    }

    /**
     * 回调接口, 通知上层接口调用失败
     *
     * @param code 错误码, 根据 code 值获取错误信息 <br/>
     *
     * @see ErrorCodes
     */
    protected void onErrorCode(int code) {
        String msg = ErrorCodes.getErrorMessage(appContext, code);
        // Routes through notifyError so that overrides such as the retry logic also see locally
        // detected errors, like a lost network.
        notifyError(code, msg);
    }

    /**
     * 请求接口出错的时的回调,直接回调给上层
     * @param code    错误码
     * @param msg 错误信息
     */
    protected void notifyError(int code, String msg) {
        if (callback != null)
            callback.onError(code, msg);
    }

    /**
     * 加密参数
     *
     * @param params
     *            请求参数
     * @return 字符串
     * @throws java.io.UnsupportedEncodingException
     *             UnsupportedEncodingException
     */
    protected String encryptParams(Map<String, String> params)
            throws UnsupportedEncodingException {
        String beforeEnc = encodeParams(params);
        // 明文参数可能包含密码等敏感信息, 只记录长度
        LogUtil.infoFormat(getTag(), protocol + ": Before Enc: %d chars", beforeEnc.length());

        // If encryption throws, encrypt returns an empty string and the request is still sent with
        // that empty body.
        String content = encrypt(beforeEnc, getKey());
        LogUtil.debugFormat(getTag(), protocol + ": After Enc: %s", content);
        return content;
    }

    /**
     * 创建响应数据的解析器
     */
    protected abstract ResponseParser<T> createApiRequest();

    /**
     * 获取请求的 URL
     */
    protected String getUrl() {
        return ApiUrls.getProtocolParam(appContext, protocol);
    }

    /** 获取加密相关信息 */
    protected String getKey() {
        return DataManager.getInstance().getGlobalData(appContext).getServerConfig().getProtocolKey();
    }

    /**
     * 将参数使用 URL 编码
     *
     * @param params
     *            请求参数
     * @return 字符串
     * @throws java.io.UnsupportedEncodingException
     *             UnsupportedEncodingException
     */
    protected String encodeParams(Map<String, String> params)
            throws UnsupportedEncodingException {
        // A null or empty map gives an empty string, which is then encrypted like any other
        // content.
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            // Keys are appended as they are, and values are UTF-8 URL-encoded. A null or empty
            // value leaves just key=, so {a="x y", b=""} becomes a=x+y&b=, in the map's iteration
            // order.
            if (!StringUtil.isEmpty(entry.getValue())) {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            sb.append("&");
        }

        if (sb.length() > 0) {
            // Drops the trailing & left by the loop.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /** 内容进行加密 */
    protected String encrypt(String content, String key) {
        String enc = "";
        try {
            enc = CryptoUtils.encrypt(content, key);
        } catch (Exception e) {
            LogUtil.warnWithCause(getTag(), protocol + ": enc error: ", e);
        }
        return enc;
    }

    /** 内容进行解密 */
    protected String decrypt(String content, String key) {
        String dec = "";
        try {
            dec = CryptoUtils.decrypt(content, key);
        } catch (Exception e) {
            LogUtil.warnWithCause(getTag(), protocol + ": dec error: src: "
                    + content, e);
        }
        return dec;
    }

    /** 判断是否有网络连接 */
    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(appContext);
    }
}
