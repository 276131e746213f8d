/*
 * Holds one locally saved account and converts it to and from JSON. fromJson rejects entries
 * without a username.
 */
package com.rensavex.core.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的账号: 类型 1 为密码登录, 2 为令牌登录
 */
public class AccountInfo {
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TYPE = "type";

    private String username;
    private String password;
    private String token;
    private int type;

    /**
     * The type is 1 for password login and 2 for token login.
     */
    public AccountInfo(String username, String password, String token, int type) {
        this.username = username;
        this.password = password;
        this.token = token;
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 转为 JSON, 失败时返回 null
     */
    public JSONObject toJson() {
        // toJson returns null if JSONException is thrown, so callers must check the result.
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_USERNAME, username);
            // With org.json, putting a null value removes the key, so a null password or token is
            // written as no key at all.
            json.put(KEY_PASSWORD, password);
            json.put(KEY_TOKEN, token);
            json.put(KEY_TYPE, type);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 从 JSON 读取, 没有用户名时返回 null
     */
    public static AccountInfo fromJson(JSONObject json) {
        // optString returns an empty string for a missing key, so a record without a username
        // yields null instead of an account.
        String username = json.optString(KEY_USERNAME);
        if (username.isEmpty()) {
            return null;
        }
        // Missing fields read back as an empty string or 0. For example, {"username":"a"} gives
        // password "", token "" and type 0.
        return new AccountInfo(username, json.optString(KEY_PASSWORD), json.optString(KEY_TOKEN), json.optInt(KEY_TYPE));
    }
}
