/*
 * Maps each numeric protocol code to the server address it is posted to, and hands out the
 * activation and initialization entry addresses for debug or release builds. getProtocolParam
 * reads the current GlobalData from DataManager on every call, so the address follows whatever
 * server configuration is stored at that moment. BaseApi.getUrl uses it for every request whose
 * subclass does not supply its own address. ActivateApi and InitApi bypass the table: they call
 * getActivateUrl and getInitUrl and add their own request id. RESULT_OK, RESULT_FAIL,
 * PROTOCOL_REGISTER and PROTOCOL_LOGIN are public, while the other codes are visible only inside
 * this package.
 */
package com.rensavex.core.api;

import android.content.Context;

import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;

public class ApiUrls {

    /**
     * The protocol codes below serve as case labels in getProtocolParam, so each must be distinct:
     * two case labels with the same value in one switch do not compile.
     */
    static final int PROTOCOL_ACCOUNT_QUERY = 100014;       // 查询绑定账号协议
    static final int PROTOCOL_ACCOUNT_BIND = 100015;        // 绑定账号协议
    static final int PROTOCOL_ACCOUNT_UNBIND = 100016;      // 解绑账号协议

    static final int PROTOCOL_PAYMENT_NOTIFY = 500002;      // 订单支付成功通知

    static final int PROTOCOL_PASSWORD_RESET = 100018;      // 重设密码协议

    static final int PROTOCOL_PHONE_BIND = 100019;          // 绑定手机接口协议
    static final int PROTOCOL_EMAIL_BIND = 100020;          // 绑定邮箱接口协议

    static final int PROTOCOL_REAL_NAME_CHECK = 120029;     // 用户实名认证查询接口
    static final int PROTOCOL_ORDER_CREATE = 300001;        // 申请创建订单接口协议
    static final int PROTOCOL_ORDER_QUERY = 300002;         // 查询订单状态接口协议
    static final int PROTOCOL_ORDER_CANCEL = 300003;        // 取消订单接口协议
    static final int PROTOCOL_ORDER_PAY = 300004;           // 支付订单并扣款接口协议
    static final int PROTOCOL_ORDER_REFUND = 300005;        // 订单退款接口协议
    static final int PROTOCOL_ORDER_STATUS = 300006;        // 根据流水号查询订单状态

    static final int PROTOCOL_ECOIN_RECHARGE = 320003;      // 扇区币充值协议
    static final int PROTOCOL_ECOIN_CONSUME = 320004;       // 扇区币消费协议
    static final int PROTOCOL_ECOIN_RECORD = 320005;        // 扇区币充值查询协议
    static final int PROTOCOL_ECOIN_QUERY = 320006;         // 扇区币查询协议

    static final int PROTOCOL_GIFT_CODE = 330001;           // 礼包码发放

    static final int PROTOCOL_DEVICE_REGISTER = 400001;     // 游戏底包设备激活协议
    static final int PROTOCOL_APP_DOWNLOAD = 400002;        // 返回SDK最新信息以及相关下载地址
    static final int PROTOCOL_APP_LICENCE = 400003;         // 应用授权协议

    static final int PROTOCOL_MESSAGE_LIST = 400004;        // 获取消息列表
    static final int PROTOCOL_MESSAGE_READ = 400005;        // 标记消息为已读
    static final int PROTOCOL_MESSAGE_DELETE = 400006;      // 删除推送消息
    static final int PROTOCOL_MESSAGE_COUNT = 400007;      // 未读消息数量

    /**
     * 返回成功
     */
    public static final int RESULT_OK = 0;

    /**
     * 返回错误
     */
    public static final int RESULT_FAIL = 1;

    /**
     * 体验服激活接口
     */
    private static final String TEST_ACTIVATE_URL = "http://test.sdk.example/sdkactivation/activation";

    /**
     * 体验服初始化接口
     */
    private static final String TEST_INIT_URL = "http://test.sdk.example/sdkinit/init";

    /**
     * Returned by getInitUrl for debug builds when isBackUp is true; InitApi asks for it while its
     * address index is 1.
     */
    private static final String TEST_INIT_BACKUP_URL = "http://test.sdk.example/sdkinit/init";

    /**
     * 正式服激活接口
     */
    private static final String ACTIVATE_URL = "http://active.sdk.example/activation";

    /**
     * 正服初始化接口
     */
    private static final String INIT_URL = "http://init.sdk.example/init";

    /**
     * Release counterpart of the debug backup address, chosen by getInitUrl when debug is false
     * and isBackUp is true.
     */
    private static final String INIT_BACKUP_URL = "http://init.sdk.example/init";

    /**
     * 游戏聚合
     */
    static final int PROTOCOL_GAME_SESSION = 100001;

    /**
     * 用户注册接口
     */
    public static final int PROTOCOL_REGISTER = 100002;

    /**
     * 用户验证码获取接口
     */
    static final int PROTOCOL_GET_CODE = 100003;

    /**
     * 用户修改密码接口
     */
    static final int PROTOCOL_CHANGE_PASSWORD = 100005;

    /**
     * 支付聚合接口
     */
    static final int PROTOCOL_PAYMENT_QUERY = 500001;

    /**
     * 用户账号信息查询接口
     */
    static final int PROTOCOL_ACCOUNT_INFO = 100013;

    /**
     * 隐式登录接口
     */
    static final int PROTOCOL_DEVICE_ACTIVATE = 400008;

    /**
     * 重新请求隐式登录接口
     */
    static final int PROTOCOL_DEVICE_ACTIVATE_RETRY = 400009;

    /**
     * 发送设备硬件基本数据
     */
    static final int PROTOCOL_DEVICE_SYNC = 400010;

    /**
     * 用户登陆接口
     */
    public static final int PROTOCOL_LOGIN = 420001;

    /**
     * 用户注销接口
     */
    static final int PROTOCOL_LOGOUT = 420002;

    /**
     * 用户令牌更新
     */
    static final int PROTOCOL_TOKEN_REFRESH = 420003;

    /**
     * 用户 Session 验证接口
     */
    static final int PROTOCOL_SESSION_CHECK = 420004;

    /**
     * 意见反馈协议
     */
    static final int PROTOCOL_FEEDBACK = 510001;

    /**
     * 获取用户信息协议
     */
    static final int PROTOCOL_USER_INFO = 700002;

    /**
     * 更新用户信息协议
     */
    static final int PROTOCOL_USER_PROFILE = 700003;

    /**
     * 用户身份验证
     */
    static final int PROTOCOL_ID_VERIFICATION = 800001;

    /**
     * 获取协议对应的接口地址
     * @param context Context
     * @return 对应协议的接口地址, 未知协议返回空字符串
     */
    public static String getProtocolParam(Context context, int protocol) {
        // Read fresh on each call, so the result reflects the server configuration GlobalData
        // holds right now. getServerConfig() is dereferenced for most branches, so it must be
        // non-null before those protocols are requested.
        GlobalData gd = DataManager.getInstance().getGlobalData(context);
        String url;

        // The leading digits of a code do not decide the server. PROTOCOL_LOGIN (420001) goes to
        // the user server while PROTOCOL_TOKEN_REFRESH (420003) goes to the account server, so a
        // new code has to be added to the right group explicitly.
        switch (protocol) {
            case PROTOCOL_GET_CODE :
            case PROTOCOL_REAL_NAME_CHECK :
            case PROTOCOL_TOKEN_REFRESH :
            case PROTOCOL_SESSION_CHECK :
                url = gd.getServerConfig().getAccountServerUrl();
                break;
            case PROTOCOL_REGISTER :
            case PROTOCOL_CHANGE_PASSWORD :
            case PROTOCOL_ACCOUNT_INFO :
            case PROTOCOL_ACCOUNT_QUERY :
            case PROTOCOL_ACCOUNT_BIND :
            case PROTOCOL_ACCOUNT_UNBIND :
            case PROTOCOL_PASSWORD_RESET :
            case PROTOCOL_PHONE_BIND :
            case PROTOCOL_EMAIL_BIND :
            case PROTOCOL_ORDER_CREATE :
            case PROTOCOL_ORDER_QUERY :
            case PROTOCOL_ORDER_CANCEL :
            case PROTOCOL_ORDER_REFUND :
            case PROTOCOL_ORDER_STATUS :
            case PROTOCOL_ECOIN_RECHARGE :
            case PROTOCOL_ECOIN_CONSUME :
            case PROTOCOL_ECOIN_RECORD :
            case PROTOCOL_GIFT_CODE :
            case PROTOCOL_MESSAGE_COUNT :
            case PROTOCOL_MESSAGE_LIST :
            case PROTOCOL_LOGIN :
            case PROTOCOL_LOGOUT :
            case PROTOCOL_FEEDBACK :
            case PROTOCOL_USER_INFO :
            case PROTOCOL_DEVICE_SYNC:
                url = gd.getServerConfig().getUserServerUrl();
                break;
            case PROTOCOL_PAYMENT_QUERY :
            case PROTOCOL_ORDER_PAY :
            case PROTOCOL_ECOIN_QUERY :
            case PROTOCOL_PAYMENT_NOTIFY :
                // Pay-server group; PROTOCOL_ECOIN_QUERY belongs here, while the other ECOIN codes
                // above go to the user server.
                url = gd.getServerConfig().getPayServerUrl();
                break;
            // Activation-side codes take their address straight from GlobalData rather than from
            // the server configuration, so they resolve without getServerConfig() being touched.
            case PROTOCOL_GAME_SESSION :
            case PROTOCOL_DEVICE_REGISTER:
            case PROTOCOL_DEVICE_ACTIVATE_RETRY:
            case PROTOCOL_DEVICE_ACTIVATE:
                url = gd.getActivateServerUrl();
                break;
            case PROTOCOL_APP_DOWNLOAD :
            case PROTOCOL_APP_LICENCE :
            case PROTOCOL_MESSAGE_DELETE :
            case PROTOCOL_MESSAGE_READ :
            case PROTOCOL_USER_PROFILE :
            case PROTOCOL_ID_VERIFICATION:
                url = gd.getServerConfig().getFrameworkServerUrl();
                break;
            default:
                // A code not listed above, for example 0, yields an empty string rather than an
                // exception, and callers get no other signal that the code was unknown.
                url = "";
        }

        return url;
    }

    /**
     * 获取游戏激活接口
     * @param context Context
     * @param debug 是否是 Debug 模式
     * @param isBackupUrl 是否是备用激活接口
     * @return 激活接口地址
     */
    public static String getActivateUrl(Context context, boolean debug, boolean isBackupUrl) {
        String activateUrl;

        if (debug) {
            activateUrl = TEST_ACTIVATE_URL;
        } else {
            activateUrl = ACTIVATE_URL;
        }

        return activateUrl;
    }

    /**
     * 获取初始化接口
     *
     * @param context Context
     * @param debug 是否是 Debug 模式
     * @param isBackUp 是否是备用初始化接口
     * @return 根据 Debug 模式所对应的初始化地址
     */
    public static String getInitUrl(Context context, boolean debug, boolean isBackUp) {
        String url;

        // Two independent choices: debug selects test or release, and isBackUp selects backup or
        // primary. The four combinations map to four constants; for example debug=false with
        // isBackUp=true returns INIT_BACKUP_URL.
        if (debug) {
            url = isBackUp ? TEST_INIT_BACKUP_URL : TEST_INIT_URL;
        } else {
            url = isBackUp ? INIT_BACKUP_URL : INIT_URL;
        }

        return url;
    }
}
