/*
 * Builds and sends the SDK's server requests. Each public method fills a String map of parameters
 * on the calling thread and then hands it to a request object from the api2 package, which
 * TaskExecutor runs later through execute(json). Every map starts with fillBaseParams, which holds
 * app, packet, device and version values taken from GlobalData and SPUtil. Methods then add
 * fillDeviceParams, fillUserParams or both, followed by their own fields. Each method also adds a
 * protocol number, which goes into the map and to the request constructor. Results come back only
 * through the ApiCallback passed to the request object.
 */
package com.rensavex.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.common.util.AndroidVersions;
import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.DigestUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.common.util.VersionInfo;
import com.rensavex.core.api2.ActivateApi;
import com.rensavex.core.api2.AppDownloadApi;
import com.rensavex.core.api2.AppLicenceApi;
import com.rensavex.core.api2.CommonApi;
import com.rensavex.core.api2.EcoinBalanceApi;
import com.rensavex.core.api2.GetCodeApi;
import com.rensavex.core.api2.IdVerificationApi;
import com.rensavex.core.api2.InitApi;
import com.rensavex.core.api2.LoginApi;
import com.rensavex.core.api2.LogoutApi;
import com.rensavex.core.api2.MessageApi;
import com.rensavex.core.api2.PayApi;
import com.rensavex.core.api2.PayListApi;
import com.rensavex.core.api2.PayRecordApi;
import com.rensavex.core.api2.PayVoucherListApi;
import com.rensavex.core.api2.RegisterApi;
import com.rensavex.core.api2.RegisterUserApi;
import com.rensavex.core.api2.TouristApi;
import com.rensavex.core.api2.UnreadMessageCountApi;
import com.rensavex.core.api2.VoucherBalanceApi;
import com.rensavex.core.api2.VoucherListApi;
import com.rensavex.core.bean.AccountSubmitInfo;
import com.rensavex.core.bean.ActivateResult;
import com.rensavex.core.bean.Announcement;
import com.rensavex.core.bean.AppDownloadData;
import com.rensavex.core.bean.BillList;
import com.rensavex.core.bean.EcoinBalanceData;
import com.rensavex.core.bean.IdVerificationData;
import com.rensavex.core.bean.InitData;
import com.rensavex.core.bean.OrderInfo;
import com.rensavex.core.bean.PayInfo2;
import com.rensavex.core.bean.PayListData;
import com.rensavex.core.bean.PayResult;
import com.rensavex.core.bean.PhoneLoginResult;
import com.rensavex.core.bean.Statistic;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.bean.VerificationCodeData;
import com.rensavex.core.bean.VoucherBalanceData;
import com.rensavex.core.bean.VoucherListData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.helper.TaskExecutor;

import java.util.Map;
import java.util.TreeMap;

public class SdkApi {

    /**
     * The log tag goes through LogUtil.addTagPrefix so it carries the shared prefix. In this class
     * it is used only by the warning in activate.
     */
    private static final String TAG = LogUtil.addTagPrefix("SDKApi");
    /**
     * The KEY_ constants are the parameter names sent to the server. Because the map is keyed by
     * these strings, two puts with the same constant replace each other rather than adding a
     * second entry.
     */
    private static final String KEY_ERROR_MESSAGE = "errmsg";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_VALIDATE_CODE = "validatecode";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SERVER_ID = "serverid";
    private static final String KEY_ORDER_NUM = "ordernum";
    private static final String KEY_CIDS = "cids";
    private static final String KEY_APP_VERSION = "appversion";
    private static final String KEY_APP_VERSION_CODE = "appversioncode";
    private static final String KEY_PACKET_ID = "packetid";
    private static final String KEY_APP_ID = "appid";
    private static final String KEY_PROTOCOL = "protocol";
    private static final String KEY_IOS_FLAG = "iosflag";
    private static final String KEY_SDK_FLAG = "sdkflag";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_RESOLUTION = "resolution";
    private static final String KEY_USER_ID = "userid";
    /**
     * oldpassword and newpassword are used by changePassword, while oldpwd and newpwd are used by
     * modifyPassword. The two pairs are separate keys, so a method must use the pair its protocol
     * expects.
     */
    private static final String KEY_OLD_PASSWORD = "oldpassword";
    private static final String KEY_OLD_PWD = "oldpwd";
    private static final String KEY_NEW_PASSWORD = "newpassword";
    private static final String KEY_NEW_PWD = "newpwd";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_LOGIN_TOKEN = "logintoken";
    private static final String KEY_SESSION_ID = "sessionid";
    private static final String KEY_REAL_NAME = "realname";
    private static final String KEY_ID_CARD = "idcard";
    private static final String KEY_DATA_FLAG = "dataflag";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_ROLE_ID = "roleid";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_EXTEND = "extend";
    private static final String KEY_PAY_TYPE = "paytype";
    private static final String KEY_PAY_FLAG = "payflag";
    private static final String KEY_LINK_ID = "linkid";
    private static final String KEY_DEVICE_CODE = "devicecode";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_MAC = "mac";
    private static final String KEY_SDK_VERSION_ID = "sdkversionid";
    private static final String KEY_PLUGIN_VC = "pluginvc";
    private static final String KEY_SDK_MODE = "sdkmode";
    private static final String KEY_HOST_VC = "hostvc";
    private static final String KEY_HOST_SUB_VC = "hostsubvc";
    private static final String KEY_CUR_VC = "curvc";
    private static final String KEY_CUR_SUB_VC = "cursubvc";
    private static final String KEY_PLAT = "plat";
    private static final String KEY_MODEL = "model";
    private static final String KEY_SYS_VERSION = "sysversion";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_GAME_BILL = "gamebill";
    private static final String KEY_CUSTOM_INFO = "custominfo";
    private static final String KEY_BILL = "bill";
    private static final String KEY_CARD_NO = "cardno";
    private static final String KEY_CARD_PWD = "cardpwd";
    private static final String KEY_PAY_BILL = "paybill";
    private static final String KEY_APP_SERVER_ID = "appserverid";
    private static final String KEY_APP_NAME = "appname";
    private static final String KEY_PACKET_NAME = "packetname";
    private static final String KEY_BL = "bl";
    private static final String KEY_VH_FLAG = "vhflag";
    private static final String KEY_CID = "cid";
    private static final String KEY_MSG_ID = "msgid";
    private static final String KEY_ERROR_TYPE = "errortype";
    private static final String KEY_POSITION = "position";
    private static final String KEY_USER_POINT = "userpoint";
    private static final String KEY_SAID = "said";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_TARGET_SDK_VERSION = "targetsdkversion";
    private static final String KEY_SUPER_APP_ID = "superappid";
    private static final String KEY_FCM = "fcm";

    /**
     * 获取请求属性对象
     */
    private static Map<String, String> createBaseParams(Context context) {
        // Passing null makes fillBaseParams allocate a new map, so each request gets a map that no
        // other request shares.
        return fillBaseParams(context, null);
    }

    /**
     * 设置基础参数，包括登录和未登录状态。直接使用GlobalData中的属性
     */
    private static Map<String, String> fillBaseParams(Context context, Map<String, String> json) {
        // A TreeMap keeps its entries sorted by key. The order in which the put calls run
        // therefore does not change the order of the map's entries, and only the last value put
        // for a key survives.
        if (json == null) {
            json = new TreeMap<>();
        }

        //用户属性
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        // GlobalData is looked up again each time a map is built, so the values match the app's
        // state when the method is called, not when the task later runs.
        json.put(KEY_APP_ID, data.getAppId());
        json.put(KEY_PACKET_ID, data.getPacketId());
        // The stored link_id falls back to "" when it is missing. The key is therefore always
        // present, even if its value is empty.
        json.put(KEY_LINK_ID, SPUtil.getInstance(context).getString("link_id", ""));
        json.put(KEY_DEVICE_CODE, DeviceInfo.getAndroidId(context));
        json.put(KEY_IMEI, DeviceInfo.getIMEI(context));
        //设备和软件版本号
        json.put(KEY_SDK_VERSION_ID, String.valueOf(VersionInfo.SDK_VC));
        json.put(KEY_PLUGIN_VC, String.valueOf(VersionInfo.PLUGIN_VC));
        // Boolean settings are sent as "1" or "0" strings. The same encoding is used for the fcm
        // flag below.
        json.put(KEY_SDK_MODE, data.isSdkMode() ? "1" : "0");
        json.put(KEY_HOST_VC, String.valueOf(data.getAppInfo().getHostVersionCode()));
        json.put(KEY_HOST_SUB_VC, String.valueOf(data.getAppInfo().getHostSubVersionCode()));
        // curvc and cursubvc reuse VersionInfo.SDK_VC and PLUGIN_VC, the same values as
        // sdkversionid and pluginvc. hostvc and hostsubvc come from the host app info held in
        // GlobalData.
        json.put(KEY_CUR_VC, String.valueOf(VersionInfo.SDK_VC));
        json.put(KEY_CUR_SUB_VC, String.valueOf(VersionInfo.PLUGIN_VC));
        json.put(KEY_APP_VERSION, data.getAppInfo().getVersionName());
        json.put(KEY_APP_VERSION_CODE, String.valueOf(data.getAppInfo().getVersionCode()));
        // The target SDK version is read from the context through AndroidVersions, not from
        // GlobalData.
        json.put(KEY_TARGET_SDK_VERSION, String.valueOf(AndroidVersions.getTargetSdkVersion(context)));
        //OAID
        json.put(KEY_OAID, AppHelper.getOAID(context));

        //超级SDK参数
        json.put(KEY_SUPER_APP_ID, data.getSuperAppId());
        // The super-SDK app id and the fcm flag are added to every request, whether or not the
        // user is logged in.
        json.put(KEY_FCM, data.isFcmEnabled() ? "1" : "0");

        // The same map object that was passed in, or the one just created, is returned. Callers
        // that pass a map can ignore the return value, and every method here does.
        return json;
    }

    /**
     * 设备信息
     */
    private static Map<String, String> fillDeviceParams(Context context, Map<String, String> json) {
        //设备信息
        json.put(KEY_PLAT, DeviceInfo.getSystemType());
        // The device region code is sent under the language key.
        json.put(KEY_LANGUAGE, DeviceInfo.getRegionCode());
        // fillBaseParams has already put sdkversionid with this same value. The put replaces it
        // with an equal string, so the result is the same whichever helper runs first.
        json.put(KEY_SDK_VERSION_ID, String.valueOf(VersionInfo.SDK_VC));
        json.put(KEY_MODEL, DeviceInfo.getModel());
        json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());

        return json;
    }

    /**
     * 用户信息
     */
    private static Map<String, String> fillUserParams(Context context, Map<String, String> json) {
        //用户属性
        GlobalData data = DataManager.getInstance().getGlobalData(context);
        // Both values come from the stored user object through getUser(), so this helper needs a
        // user to be present. The numeric user id is converted to its decimal string.
        json.put(KEY_USER_ID, String.valueOf(data.getUser().getUserId()));
        json.put(KEY_SESSION_ID, data.getUser().getSessionId());

        return json;
    }

    /**
     * 计算sign
     */
    private static String buildSign(Context ctx) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        // The sign is a digest of appId, a "|" and appKey, for example the digest of "a1|k1" when
        // appId is "a1" and appKey is "k1". It does not depend on any other request field, so it
        // is the same for every call. Only activate and initSdk add it.
        return DigestUtil.digest(data.getAppId() + "|" + data.getAppKey());
    }

    /**
     * 异步执行
     *
     * @param task 任务
     */
    private static void runAsync(Runnable task) {
        // Only execute(json) runs on the executor. The map is fully built before this call, and
        // the caller does not touch it afterwards.
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * 激活设备，已激活时不再请求
     *
     * @param ctx      上下文
     * @param callback 回调
     */
    public static void activate(final Context ctx, final ApiCallback<ActivateResult> callback) {
        //检查是否已激活设备
        if (AppHelper.isActivated(ctx)) {
            // When the device is already activated the method returns here. No request is sent and
            // the callback is never passed on, so it is never called.
            LogUtil.warn(TAG, "activate: 设备已激活,无需再次激活");
            return;
        }

        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //激活时重要参数
        json.put(KEY_PROTOCOL, String.valueOf(100001));
        // imsi, mac and resolution are added only by methods that put them explicitly. They are
        // not part of the base or device parameter sets.
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_RESOLUTION, DeviceInfo.getScreenSize(ctx));
        //计算签名(appid|appkey)
        json.put(KEY_SIGN, buildSign(ctx));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The same protocol number must appear both in the map and in the constructor. The
                // two literals in each method are kept equal by hand.
                new ActivateApi(ctx, 100001, callback).execute(json);
            }
        });
    }

    /**
     * 用户账号密码登录
     *
     * @param ctx      上下文对象
     * @param username 用户名
     * @param psw      密码
     * @param callback 回调
     */
    public static void loginByAccount(final Context ctx, String username, String psw, ApiCallback<UserData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100002));
        // Account login sends the plain username and password given by the caller. The iosflag,
        // appserverid and userpoint fields are fixed at "0".
        json.put(KEY_USERNAME, username);
        json.put(KEY_PASSWORD, psw);
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_RESOLUTION, DeviceInfo.getScreenSize(ctx));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // This login sends its map through RegisterUserApi, and no autoLogin value is
                // passed.
                new RegisterUserApi(ctx, 100002, callback).execute(json);
            }
        });
    }

    /**
     * 账号密码记住密码登录
     *
     * @param ctx        上下文对象
     * @param username   用户名
     * @param psw        密码
     * @param autoLogin  是否自动登录
     * @param callback   回调
     */
    public static void loginByAccountRemember(final Context ctx, String username, String psw, final boolean autoLogin, ApiCallback<UserData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100003));
        // The remember-password login sends the same credential fields as loginByAccount. It
        // leaves out imsi, mac and resolution.
        json.put(KEY_USERNAME, username);
        json.put(KEY_PASSWORD, psw);
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Only this request object receives autoLogin; the value is not added to the map.
                new LoginApi(ctx, 100003, autoLogin, callback).execute(json);
            }
        });
    }

    /**
     * 用户账号密码注册接口
     *
     * @param ctx        上下文
     * @param username   账号
     * @param psw        密码
     * @param autoLogin  是否自动登录
     * @param callback   回调
     */
    public static void registerAccount(final Context ctx, String username, String psw, final boolean autoLogin, ApiCallback<UserData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100005));
        // Registration sends the same fields as loginByAccountRemember. The two differ only in
        // protocol number and in the request class used.
        json.put(KEY_USERNAME, username);
        json.put(KEY_PASSWORD, psw);
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Registration results reach the callback through TouristApi, which also receives
                // the autoLogin flag.
                new TouristApi(ctx, 100005, autoLogin, callback).execute(json);
            }
        });
    }

    /**
     * 服务端生成订单
     *
     * @param ctx        上下文对象
     * @param info       PayInfo对象
     * @param callback   回调
     */
    public static void createOrder(final Context ctx, final PayInfo2 info, ApiCallback<PayResult> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //依赖特殊数据
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        //支付必需参数
        json.put(KEY_PROTOCOL, String.valueOf(500001));
        // The order fields are copied from the PayInfo2 object. The pay type is sent as its
        // numeric type id, and the method value is sent under payflag.
        json.put(KEY_APP_SERVER_ID, info.getServerId());
        json.put(KEY_PAY_TYPE, String.valueOf(info.getPayType().getTypeId()));
        json.put(KEY_PAY_FLAG, String.valueOf(info.getMethod()));
        json.put(KEY_SUBJECT, info.getSubject());
        // Both prices are multiplied by 100 before being turned into text, so a price of 6 becomes
        // 6 * 100 = 600. The exact text depends on the numeric type the getters return.
        json.put(KEY_PAY_BILL, String.valueOf(info.getPayPrice() * 100));
        json.put(KEY_GAME_BILL, String.valueOf(info.getGamePrice() * 100));
        // The card number and card password fields are always sent empty for this protocol.
        json.put(KEY_CARD_NO, "");
        json.put(KEY_CARD_PWD, "");
        json.put(KEY_CUSTOM_INFO, info.getCustomInfo());
        // The voucher ids are sent exactly as the caller gives them. confirmOrderPayment and
        // queryOrderDetail are different: they replace empty ids with "0".
        json.put(KEY_CIDS, info.getVoucherIds());
        //设备和版本信息
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));

        //应用名和包名
        json.put(KEY_APP_NAME, data.getAppInfo().getAppName());
        // The app name and package name come from the host app info in GlobalData.
        json.put(KEY_PACKET_NAME, data.getAppInfo().getPackageName());

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The custom info is sent inside the map and is also passed to PayApi directly.
                // The info object is final so the anonymous Runnable can read it.
                new PayApi(ctx, 500001, info.getCustomInfo(), callback).execute(json);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param ctx        上下文对象
     * @param callback   回调
     */
    public static void logout(final Context ctx, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);

        //登出时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100013));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // This logout sends only the base and user parameters. logoutAccount, which uses a
                // different protocol, also adds device parameters.
                new LogoutApi(ctx, 100013, callback).execute(json);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param ctx        上下文对象
     * @param oldPsw     当前旧密码
     * @param newPsw     新密码
     * @param callback   回调
     */
    public static void changePassword(final Context ctx, String oldPsw, String newPsw, ApiCallback<Void> callback) {
        // The username is read from the stored user, not passed in, so a user must be loaded
        // before this call.
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //修改密码时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100014));
        json.put(KEY_USERNAME, data.getUser().getUsername());
        // Password changes here use the oldpassword and newpassword keys.
        json.put(KEY_OLD_PASSWORD, oldPsw);
        json.put(KEY_NEW_PASSWORD, newPsw);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 100014, callback).execute(json);
            }
        });
    }

    /**
     * 验证用户（注：用户登录状态的验证）
     *
     * @param ctx        上下文
     * @param userId     用户ID
     * @param sessionId  sessionId
     * @param username   用户名
     * @param phone      手机号码
     * @param vhFlag     验证码标识
     * @param callback   回调
     */
    public static void verifyUser(final Context ctx, long userId, String sessionId, String username, String phone, int vhFlag, ApiCallback<VerificationCodeData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //验证身份时所必需的参数
        json.put(KEY_PROTOCOL, String.valueOf(100015));
        // The caller supplies the identity fields directly instead of using fillUserParams. This
        // lets the request name a user other than the one stored in GlobalData.
        json.put(KEY_USER_ID, String.valueOf(userId));
        json.put(KEY_SESSION_ID, sessionId);
        json.put(KEY_USERNAME, username);
        json.put(KEY_PHONE, phone);
        // The verification flag is sent under the type key. sdkflag is fixed at "0".
        json.put(KEY_TYPE, String.valueOf(vhFlag));
        json.put(KEY_SDK_FLAG, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The GetCodeApi result is returned as VerificationCodeData through the callback.
                new GetCodeApi(ctx, 100015, callback).execute(json);
            }
        });
    }

    /**
     * 提交验证码
     *
     * @param ctx      上下文
     * @param phone    手机号码
     * @param code     验证码
     * @param vhFlag   验证码标识
     * @param callback 回调
     */
    public static void checkValidateCode(final Context ctx, String phone, String code, int vhFlag, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //提交验证码所必需的参数
        json.put(KEY_PROTOCOL, String.valueOf(100016));
        // As in changePassword, the username comes from the stored user. The phone number, code
        // and flag come from the caller.
        json.put(KEY_USERNAME, data.getUser().getUsername());
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);
        json.put(KEY_TYPE, String.valueOf(vhFlag));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 100016, callback).execute(json);
            }
        });
    }

    /**
     * 查询支付记录单
     *
     * @param ctx        上下文
     * @param callback   回调
     */
    public static void queryBillList(final Context ctx, ApiCallback<BillList> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //查询账单列表所必需的参数
        json.put(KEY_PROTOCOL, String.valueOf(500002));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The bill list needs only the base and user parameters plus the protocol number.
                new PayRecordApi(ctx, 500002, callback).execute(json);
            }
        });
    }

    /**
     * 重置密码前校验验证码
     *
     * @param ctx      上下文
     * @param phone    手机号码
     * @param code     验证码
     * @param callback 回调
     */
    public static void verifyResetCode(final Context ctx, String phone, String code, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //重置时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100018));
        // Before login, verifyResetCode sends user id "0" and an empty username. resetPassword
        // sends the same placeholders when there is no stored user.
        json.put(KEY_USER_ID, "0");
        json.put(KEY_USERNAME, "");
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 100018, callback).execute(json);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param ctx      上下文
     * @param phone    手机号码
     * @param code     验证码
     * @param newPsw   新密码
     * @param callback 回调
     */
    public static void resetPassword(final Context ctx, String phone, String code, String newPsw, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //重置时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(100019));
        // The user id and username come from the stored user; when nobody is logged in (find
        // password from the login page) they are sent as verifyResetCode sends them.
        UserData user = data.getUser();
        json.put(KEY_USER_ID, user == null ? "0" : String.valueOf(user.getUserId()));
        json.put(KEY_USERNAME, user == null ? "" : user.getUsername());
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);
        json.put(KEY_NEW_PASSWORD, newPsw);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 100019, callback).execute(json);
            }
        });
    }

    /**
     * 提交奖励
     *
     * @param ctx      上下文对象
     * @param said     超级应用ID
     * @param roleId   角色ID
     * @param serverId 游戏服ID
     * @param type     领取类型
     * @param callback 回调
     */
    public static void submitReward(final Context ctx, String said, String roleId, String serverId, final int type, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //接口需要的参数
        json.put(KEY_PROTOCOL, String.valueOf(100020));
        // The reward request sends said, role id, server id and the integer type exactly as given,
        // on top of the device and user sets.
        json.put(KEY_SAID, said);
        json.put(KEY_ROLE_ID, roleId);
        json.put(KEY_SERVER_ID, serverId);
        json.put(KEY_TYPE, String.valueOf(type));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 100020, callback).execute(json);
            }
        });
    }

    /**
     * 上传角色信息
     *
     * @param ctx        上下文
     * @param data       游戏账号提交信息对象
     * @param callback   回调
     */
    public static void uploadRoleInfo(final Context ctx, AccountSubmitInfo data, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(120029));
        // The submit type from AccountSubmitInfo is sent under dataflag. The role level is sent
        // under level.
        json.put(KEY_DATA_FLAG, data.getType());
        json.put(KEY_SERVER_ID, data.getServerId());
        json.put(KEY_ROLE_NAME, data.getRoleName());
        json.put(KEY_LEVEL, data.getRoleLevel());
        json.put(KEY_EXTEND, data.getExtend());

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 120029, callback).execute(json);
            }
        });
    }

    /**
     * 绑定、解除绑定手机号码接口（验证码）
     *
     * @param ctx       上下文
     * @param phone     手机号码
     * @param code      短信验证码
     * @param password  用户密码
     * @param isBinding 是否绑定手机号码
     * @param callback  回调
     */
    public static void setPhoneBinding(final Context ctx, String phone, String code, String password, boolean isBinding, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(300001));
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);
        json.put(KEY_PASSWORD, password);
        // The boolean is sent as a number: 1 when binding and 2 when unbinding.
        json.put(KEY_TYPE, String.valueOf(isBinding ? 1 : 2));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 300001, callback).execute(json);
            }
        });
    }

    /**
     * 原密码重置密码接口
     *
     * @param ctx         上下文
     * @param oldPwd      旧密码
     * @param newPwd      新密码
     * @param callback    回调
     */
    public static void modifyPassword(final Context ctx, String oldPwd, String newPwd, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(300002));
        // This password change uses the shorter oldpwd and newpwd keys and sends no username.
        json.put(KEY_OLD_PWD, oldPwd);
        json.put(KEY_NEW_PWD, newPwd);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 300002, callback).execute(json);
            }
        });
    }

    /**
     * 密码重置密码接口
     *
     * @param ctx         上下文
     * @param phone       手机
     * @param code        验证码
     * @param newPwd      新密码
     * @param callback    回调
     */
    public static void resetPasswordWithPhone(final Context ctx, String phone, String code, String newPwd, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(300003));
        // The new password goes under the password key, not a new-password key, and the username
        // comes from the stored user.
        json.put(KEY_USERNAME, data.getUser().getUsername());
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);
        json.put(KEY_PASSWORD, newPwd);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 300003, callback).execute(json);
            }
        });
    }

    /**
     * 订单支付确认接口
     *
     * @param ctx         上下文
     * @param ordernum    订单号
     * @param password    密码
     * @param voucherIds  使用的代金券Id列表（逗号隔开）
     * @param callback    回调
     */
    public static void confirmOrderPayment(final Context ctx, String ordernum, String password, String voucherIds, ApiCallback<EcoinBalanceData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(300004));
        json.put(KEY_ORDER_NUM, ordernum);
        json.put(KEY_PASSWORD, password);
        // An empty or null voucher list is sent as "0", so the cids key never carries an empty
        // value. For example, "" becomes "0", while "12,15" is sent unchanged.
        json.put(KEY_CIDS, StringUtil.isEmpty(voucherIds) ? "0" : voucherIds);
        // bl is fixed at "1" for every confirmation.
        json.put(KEY_BL, "1");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Both confirmOrderPayment and queryPayResult return EcoinBalanceData through
                // EcoinBalanceApi.
                new EcoinBalanceApi(ctx, 300004, callback).execute(json);
            }
        });
    }

    /**
     * 设置绑定手机
     *
     * @param ctx       上下文
     * @param phone     电话号码
     * @param code      验证码
     * @param callback  回调
     */
    public static void bindPhone(final Context ctx, String phone, String code, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(300005));
        // Unlike setPhoneBinding, this request sends no password and no type, only the phone
        // number and the code.
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 300005, callback).execute(json);
            }
        });
    }

    /**
     * 查询支付结果接口
     *
     * @param ctx         上下文
     * @param callback    回调
     */
    public static void queryPayResult(final Context ctx, ApiCallback<EcoinBalanceData> callback) {
        //创建请求属性对象
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(300006));
        // appid and packetid were already put by fillBaseParams with the same GlobalData values.
        // These puts replace them with equal strings.
        json.put(KEY_APP_ID, data.getAppId());
        json.put(KEY_PACKET_ID, data.getPacketId());

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new EcoinBalanceApi(ctx, 300006, callback).execute(json);
            }
        });
    }

    /**
     * 获取会员Vip信息接口
     *
     * @param ctx         上下文
     * @param callback    回调
     */
    public static void queryVipInfo(final Context ctx, ApiCallback<VoucherListData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(320004));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // This request is sent through VoucherListApi, and its result is typed as
                // VoucherListData.
                new VoucherListApi(ctx, 320004, callback).execute(json);
            }
        });
    }

    /**
     * 创建充值会员账单接口
     *
     * @param ctx         上下文
     * @param bill        充值金额
     * @param callback    回调
     */
    public static void createRecharge(final Context ctx, int bill, ApiCallback<OrderInfo> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(320005));
        // The int amount is multiplied by 100 as an int, so 50 becomes "5000". Amounts above
        // 21474836 go past Integer.MAX_VALUE and wrap around.
        json.put(KEY_BILL, String.valueOf(bill * 100));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayVoucherListApi(ctx, 320005, callback).execute(json);
            }
        });
    }

    /**
     * 额度余额查询接口
     *
     * @param ctx         上下文
     * @param callback    回调
     */
    public static void queryPayInfo(final Context ctx, ApiCallback<VoucherBalanceData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(320003));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // queryPayInfo and queryOrderDetail share VoucherBalanceApi and the
                // VoucherBalanceData result type.
                new VoucherBalanceApi(ctx, 320003, callback).execute(json);
            }
        });
    }

    /**
     * 订单详情查询接口
     *
     * @param ctx         上下文
     * @param ordernum    订单号
     * @param cids        代金券Id列表
     * @param callback    回调
     */
    public static void queryOrderDetail(final Context ctx, String ordernum, String cids, ApiCallback<VoucherBalanceData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(320006));
        json.put(KEY_ORDER_NUM, ordernum);
        // The same empty-to-"0" substitution as in confirmOrderPayment is applied here to the cids
        // argument.
        json.put(KEY_CIDS, StringUtil.isEmpty(cids) ? "0" : cids);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new VoucherBalanceApi(ctx, 320006, callback).execute(json);
            }
        });
    }

    /**
     * 验证支付密码
     *
     * @param ctx         上下文
     * @param password    密码
     * @param callback    回调
     */
    public static void verifyPayPassword(final Context ctx, String password, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(330001));
        // Only the password is added to the base and user parameters. The result is reported
        // through CommonApi with no data.
        json.put(KEY_PASSWORD, password);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 330001, callback).execute(json);
            }
        });
    }

    /**
     * 系统信息统计
     *
     * @param ctx         上下文
     * @param callback    回调
     */
    public static void reportDeviceInfo(final Context ctx, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        // The report flag in the config controls whether this is sent. With 0, nothing is built or
        // sent and the callback is never passed on. Any other value lets the request go.
        int reportFlag = data.getConfig().getReportFlag();
        if (reportFlag != 0) {
            //创建请求属性对象
            final Map<String, String> json = createBaseParams(ctx);
            //登录后SDK后台所必需的数据
            json.put(KEY_PROTOCOL, String.valueOf(400002));
            // The device parameter set is not added, so sysversion is put directly. This request
            // carries no model or plat fields.
            json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());

            //创建请求、发送请求、解析结果
            runAsync(new Runnable() {
                @Override
                public void run() {
                    new CommonApi(ctx, 400002, callback).execute(json);
                }
            });
        }
    }

    /**
     * 上报事件接口
     *
     * @param ctx         上下文
     * @param from        来源标识
     * @param type        事件类型
     * @param callback    回调
     */
    public static void reportEvent(final Context ctx, final int from, final int type, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        int reportFlag = data.getConfig().getReportFlag();
        if (reportFlag != 0) {
            //创建请求属性对象
            final Map<String, String> json = createBaseParams(ctx);
            //登录后SDK后台所必需的数据
            json.put(KEY_PROTOCOL, String.valueOf(400003));
            json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());
            // The source identifier is sent under the flag key, and the event type under type.
            json.put(KEY_FLAG, String.valueOf(from));
            json.put(KEY_TYPE, String.valueOf(type));

            //创建请求、发送请求、解析结果
            runAsync(new Runnable() {
                @Override
                public void run() {
                    new CommonApi(ctx, 400003, callback).execute(json);
                }
            });
        }
    }

    /**
     * SDK相关消息查询接口
     *
     * @param ctx           上下文
     * @param callback      回调
     */
    public static void queryAnnouncement(final Context ctx, ApiCallback<Announcement> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(400004));
        // The message query adds sysversion next to the user parameters, and its result is parsed
        // by MessageApi into an Announcement.
        json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new MessageApi(ctx, 400004, callback).execute(json);
            }
        });
    }

    /**
     * 标记信息是否已读接口
     *
     * @param ctx           上下文
     * @param msgid         信息ID
     * @param type          类型
     * @param callback      回调
     */
    public static void markMessageRead(final Context ctx, String msgid, String type, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(400005));
        json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());
        json.put(KEY_MSG_ID, msgid);
        // The type is a String here and is sent unchanged, unlike the int types elsewhere, which
        // are converted with String.valueOf.
        json.put(KEY_TYPE, type);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 400005, callback).execute(json);
            }
        });
    }

    /**
     * 错误上报接口
     *
     * @param ctx              上下文
     * @param errortype        错误类型
     * @param errmsg           错误信息
     * @param callback         回调
     */
    public static void reportError(final Context ctx, final int errortype, String errmsg, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        int reportFlag = data.getConfig().getReportFlag();
        // Error reports use the same gate as reportDeviceInfo and reportEvent: any non-zero report
        // flag allows sending.
        if (reportFlag != 0) {
            //创建请求属性对象
            final Map<String, String> json = createBaseParams(ctx);
            //登录后SDK后台所必需的数据
            json.put(KEY_PROTOCOL, String.valueOf(400006));
            json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());
            json.put(KEY_ERROR_TYPE, String.valueOf(errortype));
            json.put(KEY_ERROR_MESSAGE, errmsg);

            //创建请求、发送请求、解析结果
            runAsync(new Runnable() {
                @Override
                public void run() {
                    new CommonApi(ctx, 400006, callback).execute(json);
                }
            });
        }
    }

    /**
     * 初始化SDK统计接口
     *
     * @param ctx              上下文
     * @param statistic        统计信息实体
     * @param callback         回调
     */
    public static void reportStatistic(final Context ctx, final Statistic statistic, ApiCallback<Void> callback) {
        GlobalData data = DataManager.getInstance().getGlobalData(ctx);
        int reportFlag = data.getConfig().getReportFlag();
        // Statistics need the report flag to equal exactly 2. A flag of 1 still sends errors and
        // events but skips statistics.
        if (reportFlag == 2) {
            //创建请求属性对象
            final Map<String, String> json = createBaseParams(ctx);
            //登录后SDK后台所必需的数据
            json.put(KEY_PROTOCOL, String.valueOf(400006));
            json.put(KEY_SYS_VERSION, DeviceInfo.getOsVersion());
            // Statistics reuse the error-report protocol and mark themselves with error type 2.
            // The statistic content goes in the errmsg field.
            json.put(KEY_ERROR_TYPE, String.valueOf(2));
            json.put(KEY_ERROR_MESSAGE, statistic.getContent());

            //创建请求、发送请求、解析结果
            runAsync(new Runnable() {
                @Override
                public void run() {
                    new CommonApi(ctx, 400006, callback).execute(json);
                }
            });
        }
    }

    /**
     * 获取未读消息数量
     *
     * @param ctx           上下文
     * @param callback      回调
     */
    public static void queryUnreadCount(final Context ctx, ApiCallback<Integer> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(400007));
        // The unread count request is the only message call that adds device parameters and imsi.
        // Its result reaches the callback as an Integer.
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new UnreadMessageCountApi(ctx, 400007, callback).execute(json);
            }
        });
    }

    /**
     * 初始化SDK
     *
     * @param ctx           上下文
     * @param callback      回调
     */
    public static void initSdk(final Context ctx, ApiCallback<InitData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //重要参数
        json.put(KEY_PROTOCOL, String.valueOf(400008));
        // SDK initialisation sends imsi and mac with fixed iosflag and sdkflag values of "0". It
        // is signed with the same appid|appkey digest that activate uses.
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_SDK_FLAG, "0");
        //计算签名(appid|appkey)
        json.put(KEY_SIGN, buildSign(ctx));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // InitApi parses the response into InitData for the callback.
                new InitApi(ctx, 400008, callback).execute(json);
            }
        });
    }

    /**
     * 获取支付类型列表
     *
     * @param ctx           上下文
     * @param callback      回调
     */
    public static void queryPayList(final Context ctx, ApiCallback<PayListData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //重要参数
        json.put(KEY_PROTOCOL, String.valueOf(400009));
        // The pay list request sends the same fields as initSdk, except for the sign.
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_SDK_FLAG, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new PayListApi(ctx, 400009, callback).execute(json);
            }
        });
    }

    /**
     * 实名认证接口
     *
     * @param ctx           上下文
     * @param trueName      真实姓名
     * @param idCardNum     身份证号码
     * @param callback      回调
     */
    public static void verifyRealName(final Context ctx, String trueName, String idCardNum, ApiCallback<IdVerificationData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //固有的用户（全局数据类）信息
        fillUserParams(ctx, json);
        //登录后SDK后台所必需的数据
        json.put(KEY_PROTOCOL, String.valueOf(400010));
        // The real name and ID card number are sent as given, together with the device and user
        // sets.
        json.put(KEY_REAL_NAME, trueName);
        json.put(KEY_ID_CARD, idCardNum);

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new IdVerificationApi(ctx, 400010, callback).execute(json);
            }
        });
    }

    /**
     * 手机号验证码登录接口
     *
     * @param ctx           上下文
     * @param phone         手机号码
     * @param code          验证码
     * @param callback      回调
     */
    public static void loginByPhone(final Context ctx, String phone, String code, ApiCallback<PhoneLoginResult> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(420001));
        json.put(KEY_PHONE, phone);
        json.put(KEY_VALIDATE_CODE, code);
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_RESOLUTION, DeviceInfo.getScreenSize(ctx));
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Phone login uses RegisterApi and returns a PhoneLoginResult, not the UserData
                // type used by the other login methods.
                new RegisterApi(ctx, 420001, callback).execute(json);
            }
        });
    }

    /**
     * 快速登录接口
     *
     * @param ctx           上下文
     * @param userId        用户ID
     * @param username      账号
     * @param password      密码
     * @param callback      回调
     */
    public static void quickLogin(final Context ctx, long userId, String username, String password, ApiCallback<UserData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(420002));
        // The user id is put explicitly, since fillUserParams is not called here. The long value
        // is sent as its decimal string.
        json.put(KEY_USER_ID, String.valueOf(userId));
        json.put(KEY_USERNAME, username);
        json.put(KEY_PASSWORD, password);
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Quick login always passes autoLogin as false to LoginApi.
                new LoginApi(ctx, 420002, false, callback).execute(json);
            }
        });
    }

    /**
     * 手机号码免密登录接口（通过验证码登录）
     *
     * @param ctx           上下文
     * @param phone         手机号码
     * @param code          验证码
     * @param callback      回调
     */
    public static void loginByPhoneCode(final Context ctx, String phone, String code, ApiCallback<UserData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(420003));
        json.put(KEY_PHONE, phone);
        // The code login sends the same device fields as loginByPhone, but it is parsed by
        // LoginApi into UserData.
        json.put(KEY_VALIDATE_CODE, code);
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_RESOLUTION, DeviceInfo.getScreenSize(ctx));
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // As with quickLogin, autoLogin is always false here.
                new LoginApi(ctx, 420003, false, callback).execute(json);
            }
        });
    }

    /**
     * 手机号登录接口（通过logintoken登录）
     *
     * @param ctx           上下文
     * @param phone         手机号码
     * @param logintoken    登录凭证
     * @param autoLogin     是否自动登录
     * @param callback      回调
     */
    public static void loginByToken(final Context ctx, String phone, String logintoken, boolean autoLogin, ApiCallback<UserData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息
        fillDeviceParams(ctx, json);
        //登录时主要参数
        json.put(KEY_PROTOCOL, String.valueOf(420004));
        json.put(KEY_PHONE, phone);
        // The login token replaces a password or code. The caller's autoLogin flag is passed on to
        // LoginApi.
        json.put(KEY_LOGIN_TOKEN, logintoken);
        json.put(KEY_IMSI, DeviceInfo.getIMSI(ctx));
        json.put(KEY_MAC, DeviceInfo.getMacAddress(ctx));
        json.put(KEY_RESOLUTION, DeviceInfo.getScreenSize(ctx));
        json.put(KEY_IOS_FLAG, "0");
        json.put(KEY_APP_SERVER_ID, "0");
        json.put(KEY_USER_POINT, "0");

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new LoginApi(ctx, 420004, autoLogin, callback).execute(json);
            }
        });
    }

    /**
     * 获取下载地址接口
     *
     * @param ctx           上下文
     * @param position      位置
     * @param callback      回调
     */
    public static void queryFloatConfig(final Context ctx, final int position, ApiCallback<AppDownloadData> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        // Only the base set is used, with plat added directly. No user or session values are sent,
        // so this works before login.
        json.put(KEY_PROTOCOL, String.valueOf(510001));
        json.put(KEY_POSITION, String.valueOf(position));
        json.put(KEY_PLAT, DeviceInfo.getSystemType());

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new AppDownloadApi(ctx, 510001, callback).execute(json);
            }
        });
    }

    /**
     * 更新serviceUrl地址
     *
     * @param ctx           上下文
     * @param callback      回调
     */
    public static void queryServiceUrl(final Context ctx, ApiCallback<String> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息和固有的用户（全局数据类）信息
        fillDeviceParams(ctx, json);
        fillUserParams(ctx, json);
        // In the last three methods the protocol is put after the helper calls. Since the map is a
        // TreeMap, the final entries are the same either way.
        json.put(KEY_PROTOCOL, String.valueOf(700002));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                // AppLicenceApi returns its result to the callback as a String.
                new AppLicenceApi(ctx, 700002, callback).execute(json);
            }
        });
    }

    /**
     * 登出接口
     */
    public static void logoutAccount(final Context ctx, ApiCallback<Void> callback) {
        //创建请求属性对象
        final Map<String, String> json = createBaseParams(ctx);
        //设备信息和固有的用户（全局数据类）信息
        fillDeviceParams(ctx, json);
        fillUserParams(ctx, json);
        // This logout protocol sends the device and user sets, which the simpler logout method
        // does not.
        json.put(KEY_PROTOCOL, String.valueOf(700003));

        //创建请求、发送请求、解析结果
        runAsync(new Runnable() {
            @Override
            public void run() {
                new CommonApi(ctx, 700003, callback).execute(json);
            }
        });
    }

    /**
     * 上传设备手机号码
     */
    public static void reportDevicePhone(final Context ctx, ApiCallback<Void> callback) {
        final String phone = DeviceInfo.getPhoneNumber(ctx);
        // The request is built and sent only when the device reports a non-empty phone number.
        // Otherwise the method returns without calling the callback.
        if (!TextUtils.isEmpty(phone)) {
            //创建请求属性对象
            final Map<String, String> json = createBaseParams(ctx);
            fillDeviceParams(ctx, json);
            fillUserParams(ctx, json);
            json.put(KEY_PROTOCOL, String.valueOf(800001));
            json.put(KEY_PHONE, phone);
            //创建请求、发送请求、解析结果
            runAsync(new Runnable() {
                @Override
                public void run() {
                    new CommonApi(ctx, 800001, callback).execute(json);
                }
            });
        }
    }
}
