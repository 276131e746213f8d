/*
 * Holds the birthday returned by identity verification.
 */
package com.rensavex.core.bean;

/**
 * 实名认证结果
 */
public class IdVerificationData {
    private String birthday;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
