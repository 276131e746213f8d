/*
 * Holds the coin balance as a string, set through setEcoinBalance.
 */
package com.rensavex.core.bean;

/**
 * 妙币余额
 */
public class EcoinBalanceData {
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setEcoinBalance(String balance) {
        this.balance = balance;
    }
}
