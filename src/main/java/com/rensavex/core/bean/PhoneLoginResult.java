/*
 * Holds the user id and username returned by phone registration.
 */
package com.rensavex.core.bean;

/**
 * 手机注册结果
 */
public class PhoneLoginResult {
    private long userId;
    private String username;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
