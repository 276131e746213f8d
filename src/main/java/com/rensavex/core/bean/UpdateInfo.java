/*
 * Holds an update's version code and path and converts it to and from a JSON object with the keys
 * "VersionCode" and "Path".
 */
package com.rensavex.core.bean;

import android.text.TextUtils;

import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;

import org.json.JSONObject;

public class UpdateInfo {
    private static final String KEY_VERSION_CODE = "VersionCode";
    private static final String KEY_PATH = "Path";

    public static final String TAG = LogUtil.addTagPrefix("UpdateInfo");

    private long versionCode;
    private String path;

    public UpdateInfo(long versionCode, String path) {
        this.versionCode = versionCode;
        this.path = path;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "versionCode=" + versionCode +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * Returns null, after logging, if building the JSON throws; for versionCode 12 and path
     * "b.apk" it gives an object with VersionCode 12 and Path "b.apk".
     */
    public String toJsonStr() {
        String jsonStr = null;
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(KEY_VERSION_CODE, versionCode);
            object.put(KEY_PATH, path);
            jsonStr = object.toString();
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "toJsonStr error: ", e);
        }
        return jsonStr;
    }

    /**
     * Returns null for a null or empty string and, after logging, for text that fails to parse;
     * fields are read through JsonUtil, so what a missing key becomes depends on that helper.
     */
    public static UpdateInfo fromJsonStr(String jsonStr) {
        UpdateInfo info = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                info = new UpdateInfo(JsonUtil.getLong(object, KEY_VERSION_CODE),
                        JsonUtil.getString(object, KEY_PATH));
            } catch (Exception e) {
                LogUtil.warnWithCause(TAG, "fromJsonStr error: ", e);
            }
        }

        return info;
    }
}
