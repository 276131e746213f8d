/*
 * Defines integer error codes and maps each one to the name of a string resource, which
 * getErrorMessage looks up through ResUtil.
 */
package com.rensavex.core.error;

import android.content.Context;

import com.rensavex.common.util.ResUtil;

/**
 * 错误码
 */
public class ErrorCodes {
    public static final int CODE_OK = 200;
    public static final int CODE_RECEIVE_NULL_DATA = 1000;//         返回数据为空
    public static final int CODE_EPAY_PSW_WRONG = 1029;//         支付密码错误

    public static int currentCode = 1002;

    public static final int CODE_NETWORK_DISCONNECTED = 2000;//         网络已断开
    public static final int CODE_REQUEST_FAIL = 2001;//         请求失败
    public static final int CODE_JSON_PARSE = 2002;//       JSON解析错误
    public static final int CODE_REQUEST_PARAM = 2003;//       请求参数错误
    public static final int CODE_ORDERNUM_REPEAT = 3001;//        订单号重复
    public static final int CODE_GENERIC_ERROR = -100;


    /**
     * Codes that have no case, including CODE_OK and CODE_GENERIC_ERROR, map to
     * "my_string_error_unknown"; for example, 2001 maps to "my_string_error_request_fail".
     */
    private static String getErrorStringKey(int code) {
        String key;
        switch (code) {
            case CODE_RECEIVE_NULL_DATA:
                key = "my_string_error_receive_null_data";
                break;
            case CODE_EPAY_PSW_WRONG:
                key = "my_string_error_epay_psw_wrong";
                break;

            case CODE_NETWORK_DISCONNECTED:
                key = "my_string_error_network_disconnected";
                break;
            case CODE_REQUEST_FAIL:
                key = "my_string_error_request_fail";
                break;
            case CODE_JSON_PARSE:
                key = "my_string_error_json_parse";
                break;
            case CODE_REQUEST_PARAM:
                key = "my_string_error_request_param";
                break;
            case CODE_ORDERNUM_REPEAT:
                key = "my_string_error_ordernum_repeat";
                break;
            default:
                key = "my_string_error_unknown";
                break;
        }
        return key;
    }

    /**
     * ctx must not be null, because its application context is taken before the lookup; the text
     * comes from the resource named by getErrorStringKey.
     */
    public static String getErrorMessage(Context ctx, int errorCode) {
        return ResUtil.getString(ctx.getApplicationContext(), getErrorStringKey(errorCode));
    }
}
