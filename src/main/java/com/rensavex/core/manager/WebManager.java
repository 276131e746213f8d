/*
 * Prepares what the SDK's web views load. It can post an encrypted credential bundle to the sync
 * URL with a target URL inside, or load the message center with an encrypted query. It can also
 * load the help page with encrypted JSON user info, or build a plain user-page URL. Each payload
 * is plain text encrypted by CryptoUtils with the key from the URL config; the text is
 * pipe-separated fields, a query string or JSON. When encryption throws, the payload becomes an
 * empty string. The saved username comes from SPUtil, and the password is looked up in
 * AccountDatabase first, with SPUtil as the fallback.
 */
package com.rensavex.core.manager;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.rensavex.common.util.CryptoUtils;
import com.rensavex.common.util.DeviceInfo;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.VersionInfo;
import com.rensavex.core.bean.AccountInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.helper.AccountDatabase;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.helper.SPUtil;

import org.json.JSONObject;

public class WebManager {
    private static final String TAG = LogUtil.addTagPrefix("WebManager");


    /**
     * 在webView中向同步地址POST加密内容，跳转到目标URL
     */
    public static void postSyncUrl(Activity activity, WebView webView, String targetUrl) {
        String syncUrl = DataManager.getInstance().getUrlConfig(activity).getSyncUrl();
        LogUtil.debugFormat(TAG, "postSync: targetUrl:%s  \nsyncUrl:%s", targetUrl, syncUrl);

        // The POST body is the bytes of "content=" plus the ciphertext, in the platform default
        // charset. If encryption failed, the body is empty.
        webView.postUrl(syncUrl, buildPostContent(activity, targetUrl).getBytes());
    }


    /**
     * 用户URL拼接
     *
     * @param ctx
     * @return
     */
    public static String buildUserUrl(Context ctx) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        StringBuilder webUrl = new StringBuilder();
        // Values are appended as they are. With userUrl "U", appId 12 and userId 34, the result is
        // "U?appid=12&userid=34".
        webUrl.append(globalData.getSdkConfig().getUserUrl())
                .append("?appid=").append(globalData.getAppId())
                .append("&userid=").append(globalData.getUserData().getUserId());
        return webUrl.toString();
    }


    /**
     * 消息中心
     */
    public static void loadMsgUrl(Activity activity, WebView webView) {
        String msgUrl = DataManager.getInstance().getUrlConfig(activity).getMsgUrl();
        StringBuilder stringBuilder = new StringBuilder();
        // The encrypted query is appended right after "?" with no parameter name; an encryption
        // failure leaves just msgUrl followed by "?".
        stringBuilder.append(msgUrl).append("?");
        stringBuilder.append(buildSyncParams(activity));
        msgUrl = stringBuilder.toString();
        LogUtil.debug(TAG, "loadMsgUrl MsgUrl: " + msgUrl);
        webView.loadUrl(msgUrl);
    }


    /**
     * 客服中心页面
     */
    public static void loadHelpUrl(Activity activity, WebView webView) {
        String helpUrl = DataManager.getInstance().getUrlConfig(activity).getHelpUrl();
        StringBuilder stringBuilder = new StringBuilder();
        // The encrypted JSON goes in the userinfo parameter, which is empty if encryption failed.
        stringBuilder.append(helpUrl).append("?userinfo=");
        stringBuilder.append(buildHelpParams(activity));
        helpUrl = stringBuilder.toString();
        LogUtil.debug(TAG, "loadHelpUrl helpUrl: " + helpUrl);
        webView.loadUrl(helpUrl);
    }


    /**
     * 构建提交的内容.
     */
    private static String buildPostContent(Context context, String targetUrl) {
        String currentUserName = getSavedUsername(context);
        String encryptedPwd = getSavedPassword(context, currentUserName);
        // The BBS id stays "0" unless an account link is reported by DataManager.
        String userBBSID = "0";
        if (isBbsLinked(context)) {
            userBBSID = DataManager.getInstance().getUserData(context).getBbsId();
        }

        StringBuilder builder = new StringBuilder();
        // The plain text has four fields in the form username|password|targetUrl|bbsId, for
        // example "bob|p|T|0".
        builder.append(currentUserName)
                .append("|")
                .append(encryptedPwd)
                .append("|")
                .append(targetUrl)
                .append("|")
                .append(userBBSID);

        String params = "";
        try {
            params = "content=" + CryptoUtils.encrypt(builder.toString(), getEncryptKey(context));
        } catch (Exception e) {
            // On any exception params stays "", so the caller posts an empty body.
            e.printStackTrace();
        }
        LogUtil.debug(TAG, "post params=" + params);
        return params;
    }

    /**
     * 组装数据
     */
    private static String buildWebParams(Context context) {
        String currentUserName = getSavedUsername(context);
        String encryptedPwd = getSavedPassword(context, currentUserName);
        // Orientation is coded 2 for portrait and 1 otherwise; the field after it is always 0.
        int screenOrientation = AppHelper.isPortrait(context) ? 2 : 1;
        int banUpdate = 0;

        StringBuilder builder = new StringBuilder();
        // The six fields are username|password|appId|orientation|0|561.
        builder.append(currentUserName)
                .append("|")
                .append(encryptedPwd)
                .append("|")
                .append(DataManager.getInstance().getGlobalData(context).getAppId())
                .append("|")
                .append(screenOrientation)
                .append("|")
                .append(banUpdate)
                .append("|")
                .append(561);

        String params = "";
        try {
            params = "content=" + CryptoUtils.encrypt(builder.toString(), getEncryptKey(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(TAG, "post params=" + params);
        return params;
    }

    /**
     * 组装数据
     */
    private static String buildSyncParams(Context context) {
        // This payload codes portrait as 1 and other orientations as 0, unlike buildWebParams.
        int gameSource = AppHelper.isPortrait(context) ? 1 : 0;

        StringBuffer builder = new StringBuffer();
        // Builds a query string with fixed protocol, version and plat values plus app, device, SDK
        // version and user fields; the whole string is then encrypted.
        StringBuffer params = builder.append("protocol=10000")
                .append("&appid=")
                .append(DataManager.getInstance().getGlobalData(context).getAppId()).append("&packetid=")
                .append(DataManager.getInstance().getGlobalData(context).getPacketId()).append("&devicecode=")
                .append(DeviceInfo.getAndroidId(context)).append("&phonemodel=")
                .append(DeviceInfo.getModel()).append("&resolution=")
                .append(DeviceInfo.getScreenSize(context)).append("&connecttype=")
                .append(DeviceInfo.getNetworkTypeName(context)).append("&sdkversionid=")
                .append(VersionInfo.SDK_VC).append("&userid=")
                .append(DataManager.getInstance().getUserData(context).getUserId()).append("&screenOrientation=")
                .append(gameSource).append("&version=")
                .append(4).append("&plat=0");
        LogUtil.debugFormat(TAG, "params=%s", params.toString());

        String encrypted = "";
        try {
            encrypted = CryptoUtils.encrypt(params.toString(), getEncryptKey(context));
        } catch (Exception e) {
            // A failed encryption returns "", which loadMsgUrl appends as an empty query.
            encrypted = "";
        }
        LogUtil.debugFormat(TAG, "get params=%s", encrypted);
        return encrypted;
    }

    /**
     * 组装客服中心参数
     *
     * @param ctx
     * @return
     */

    private static String buildHelpParams(Context ctx) {
        GlobalData globalData = DataManager.getInstance().getGlobalData(ctx);
        UserData userData = globalData.getUserData();
        String infotoken;
        JSONObject userinfo = new JSONObject();
        try {
            userinfo.put("phone", userData.getPhone());
            userinfo.put("userid", userData.getUserId());
            userinfo.put("username", userData.getUsername());
            userinfo.put("nickname", userData.getNickname());
            // In this payload bbsid is always empty and auth is always 0, whatever the user's
            // state; only bandphoneflag reflects the user data.
            userinfo.put("bbsid", "");
            userinfo.put("auth", 0);//是否实名认证
            userinfo.put("bandphoneflag", userData.isBindPhone() ? 1 : 0);//是否绑定
            userinfo.put("appid", globalData.getAppId());
            userinfo.put("signkey", globalData.getSignKey());
            userinfo.put("appname", globalData.getAppInfo().getAppName());
            userinfo.put("version", 2);
            String beforeEncrypt = userinfo.toString();
            // The JSON text is encrypted with the same URL-config key as the other payloads.
            infotoken = CryptoUtils.encrypt(beforeEncrypt, getEncryptKey(ctx));

        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "getSyncContentsForHelp: error: ", e);
            infotoken = "";
        }
        LogUtil.debugFormat(TAG, "getSyncContentsForHelp afterEncrypt=%s", infotoken);
        return infotoken;
    }


    //==============================================================================================


    /**
     * bbs 绑定状态
     */
    private static boolean isBbsLinked(Context context) {
        return DataManager.getInstance().isBbsLinked(context);
    }

    /**
     * 获取保存的用户名
     */
    private static String getSavedUsername(Context context) {
        // The username is read from SPUtil under the key "username".
        return SPUtil.getInstance(context).getString("username", new String[]{""});
    }

    /**
     * 获取保存的密码
     */
    private static String getSavedPassword(Context context, String username) {
        //数据库查询DB
        AccountDatabase accountDB = new AccountDatabase(context);
        // A new AccountDatabase is opened on each call. The stored account's password wins, and
        // SPUtil's "password" entry is used only when no account row matches.
        AccountInfo accountInfo = accountDB.getAccountByUsername(username);
        if (accountInfo != null) {
            return accountInfo.getPassword();
        }
        return SPUtil.getInstance(context).getString("password", new String[]{""});
    }



    /**
     * 加密密钥
     */
    private static String getEncryptKey(Context context) {
        // The key is read from the URL config on every call, so a config change affects the next
        // payload.
        return DataManager.getInstance().getUrlConfig(context).getEncryptKey();
    }

}
