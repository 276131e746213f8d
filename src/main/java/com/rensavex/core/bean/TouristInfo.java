/*
 * Holds a tourist account's username, password and verified flag, and stores it encrypted.
 * saveTouristInfo turns it into JSON with toJsonStr and encrypts that with the key from getKey. It
 * writes the result to SharedPreferences under "TouristInfo" and, when storage permission is
 * granted, also to the file from getLocalFile. getLocalTouristInfo reverses this: it reads
 * SharedPreferences first, uses the file only when that gives no JSON, decrypts with the same key
 * and parses with fromJsonStr. createFromAccount builds an unverified instance that stays in
 * memory until saveTouristInfo is called.
 */
package com.rensavex.core.bean;

import android.content.Context;
import android.text.TextUtils;

import com.rensavex.common.util.CryptoUtils;
import com.rensavex.common.util.FileUtils2;
import com.rensavex.common.util.JsonUtil;
import com.rensavex.common.util.LogUtil;
import com.rensavex.common.util.permission.PermissionChecker2;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.DataPaths.DefaultPaths;
import com.rensavex.core.helper.SPUtil;
import com.rensavex.core.manager.AccountLogin;

import java.io.File;

import org.json.JSONObject;

public class TouristInfo {
    private static final String TAG = LogUtil.addTagPrefix("TouristInfo");
    /**
     * These keys are shared by toJsonStr and fromJsonStr, so renaming one breaks the match with
     * data that is already stored.
     */
    private static final String KEY_USERNAME = "Username";//  Json 格式的 key
    private static final String KEY_PASSWORD = "Psw";
    private static final String KEY_VERIFY_STATE = "VerifyState";

    private String username;
    private String password;
    private boolean verified;

    public TouristInfo() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String psw) {
        this.password = psw;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        return "TouristInfo{" +
                "username='" + username + '\'' +
                ", psw='" + password + '\'' +
                ", isVerified=" + verified +
                '}';
    }

    /**
     * Returns the empty string, not null, if building the JSON throws.
     */
    public String toJsonStr() {
        String jsonStr = "";
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put(KEY_USERNAME, username);
            object.put(KEY_PASSWORD, password);
            object.put(KEY_VERIFY_STATE, verified);
            jsonStr = object.toString();
        } catch (Exception e) {
            // Ignore
        }
        return jsonStr;
    }

    /**
     * Returns null for a null or empty string and for text that throws while parsing, so a partly
     * filled instance is never returned.
     */
    public static TouristInfo fromJsonStr(String json) {
        TouristInfo info;
        if (TextUtils.isEmpty(json)) {
            info = null;
        } else {
            try {
                info = new TouristInfo();
                JSONObject object = new JSONObject(json);
                info.setUsername(JsonUtil.getString(object, KEY_USERNAME));
                info.setPassword(JsonUtil.getString(object, KEY_PASSWORD));
                info.setVerified(JsonUtil.getBoolean(object, KEY_VERIFY_STATE));
            } catch (Exception e) {
                info = null;
            }
        }
        return info;
    }

    /**
     * 先从 SharedPreferences 读取游客信息，读取不到时再从本地文件读取
     */
    public static TouristInfo getLocalTouristInfo(Context ctx) {
        String key = getKey(ctx);

        String json = null;
        try {
            String encrypted = SPUtil.getInstance(ctx).getString("TouristInfo"); // 解码
            json = CryptoUtils.decrypt(encrypted, key);
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "getLocalTouristInfo error from sp: ", e);
        }

        // The file is read only when the SharedPreferences copy is missing, decrypts to nothing or
        // threw; a thrown exception leaves json null.
        if (TextUtils.isEmpty(json)) {
            try {
                String encrypted = FileUtils2.readFile(ctx, getLocalFile(ctx)); // 解码
                json = CryptoUtils.decrypt(encrypted, key);
            } catch (Exception e) {
                LogUtil.warnWithCause(TAG, "getLocalTouristInfo error from file: ", e);
            }
        }

        return fromJsonStr(json);
    }

    public static void saveTouristInfo(Context ctx, TouristInfo info) {
        if (info == null)
            return;

        String key = getKey(ctx);

        String encrypted = null;
        try {
            String jsonStr = info.toJsonStr();
            encrypted = CryptoUtils.encrypt(jsonStr, key); // 编码
        } catch (Exception e) {
            LogUtil.warnWithCause(TAG, "saveTouristInfo: error: ", e);
        }

        // Stops before writing when encryption threw or produced nothing, so a failed save leaves
        // both stored copies unchanged.
        if (TextUtils.isEmpty(encrypted))
            return;

        // 保存游客数据至 SharedPreferences
        SPUtil.getInstance(ctx).putString("TouristInfo", encrypted);

        // 保存游客数据至本地文件
        if (PermissionChecker2.hasStoragePermission(ctx)) {
            // Without storage permission only SharedPreferences is updated, so the file can hold
            // an older account than SharedPreferences does.
            FileUtils2.writeFile(getLocalFile(ctx).getAbsolutePath(), encrypted);
        }

    }

    private static File getLocalFile(Context ctx) {
        // Debug and non-debug global data use different files, for example
        // BASE_DIR/app_data/<package name>/ta.bin, with taDebug.bin as the last part when isDebug
        // is true.
        boolean isDebug = DataManager.getInstance().getGlobalData(ctx).isDebug();
        String fileName = (isDebug ? "taDebug.bin" : "ta.bin");

        return new File(DefaultPaths.BASE_DIR
                + File.separator + "app_data"
                + File.separator + ctx.getPackageName()
                + File.separator + fileName);
    }

    private static String getKey(Context ctx) {
        String key;
        // Falls back to the empty string when ctx is null or the init data or its content is
        // missing, instead of failing.
        if (ctx == null) {
            key = "";
        } else {
            InitData data = DataManager.getInstance().getInitData(ctx);
            if (data == null || TextUtils.isEmpty(data.getContent())) {
                key = "";
            } else {
                key = data.getContent();
            }
        }
        return key;
    }

    public static TouristInfo createFromAccount(Context ctx) {
        // The result is only in memory and unverified; a caller must pass it to saveTouristInfo
        // for getLocalTouristInfo and isSameUser to see it.
        AccountInfo accountInfo = AccountLogin.generateAccount();
        TouristInfo info = new TouristInfo();
        info.setUsername(accountInfo.getUsername());
        info.setPassword(accountInfo.getPassword());
        info.setVerified(false);

        return info;
    }

    /**
     * 判断当前游客用户名与数据存储的用户名信息是否一致，一致返回true,不一致返回false
     */
    public static boolean isSameUser(Context ctx, String username) {
        boolean isSameUser = false;

        // An empty username never matches, and no username matches when nothing stored can be
        // read; otherwise the names are compared exactly.
        if(!TextUtils.isEmpty(username)) {
            TouristInfo info = getLocalTouristInfo(ctx);
            if(null != info){
                isSameUser = TextUtils.equals(username, info.getUsername());
            }
        }

        return isSameUser;
    }
}
