/*
 * Holds a single verification code string with a getter, a setter and a toString for logging.
 */
package com.rensavex.core.bean;

public class VerificationCodeData {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "VerificationCodeData{" +
                "code='" + code + '\'' +
                '}';
    }
}
