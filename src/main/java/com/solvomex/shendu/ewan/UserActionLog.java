/*
 * Sends funnel steps as GET requests to PackageUtils.userActionUrl through NetWork. Each call is
 * fire-and-forget, and the outcome is only logged. Nothing is sent when the address is unset or
 * the stored flag is set.
 */
package com.solvomex.shendu.ewan;

import android.content.Context;
import android.util.Log;

import com.solvomex.shendu.ewan.utils.DeviceUtil;
import com.solvomex.shendu.ewan.utils.NetWork;
import com.solvomex.shendu.ewan.utils.PackageUtils;
import com.solvomex.shendu.ewan.vo.NetWorkCallback;

import java.net.URLEncoder;

/**
 * 用户行为漏斗上报，游戏开始后续下载（已提交）后不再上报
 */
public class UserActionLog {
    private static final String TAG = "UserActionLog";

    /** 上报一个漏斗步骤（无用户） */
    public static void commitUserAction(Context context, UserActionType type) {
        // Missing ids are sent as empty strings, giving openId= and serverId= in the query.
        commitUserAction(context, type, "", "");
    }

    /** 上报一个漏斗步骤（带用户 ID） */
    public static void commitUserAction(Context context, UserActionType type, String openId) {
        commitUserAction(context, type, openId, "");
    }

    /**
     * 上报一个漏斗步骤到userActionUrl
     */
    public static void commitUserAction(Context context, UserActionType type, String openId, String serverId) {
        if (PackageUtils.userActionUrl == null || PackageUtils.userActionUrl.isEmpty()) {
            return;
        }
        // Once the userData preference commited is true, every later call returns here, so no step
        // is reported again.
        if (context.getSharedPreferences("userData", Context.MODE_PRIVATE).getBoolean("commited", false)) {
            return;
        }
        // type contributes its enum name, so SdkInit gives type=SdkInit. All other values are
        // URL-encoded, but the base address is used as is.
        final String url = PackageUtils.userActionUrl + "?pf=" + encode(PackageUtils.platform) + "&type=" + type
                + "&deviceId=" + encode(DeviceUtil.getDeviceId(context)) + "&openId=" + encode(openId)
                + "&serverId=" + encode(serverId);
        NetWork.getInstance().sendHttpRequest(url, "GET", null, new NetWorkCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "上报成功：" + url);
            }

            @Override
            public void onFail(int errorCode) {
                Log.d(TAG, "上报失败：" + errorCode + " " + url);
            }
        });
    }

    private static String encode(String value) {
        try {
            // Null input or an encoding failure becomes an empty parameter instead of the text
            // null.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
