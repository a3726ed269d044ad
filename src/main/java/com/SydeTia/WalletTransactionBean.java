/*
 * Plain holder for one ledger line, filled through its setters and read through its getters.
 */
package com.SydeTia;

/**
 * One AEPS wallet ledger entry.
 */
public class WalletTransactionBean {

    /**
     * Amount and balance are doubles, so they print with a decimal point when joined to text.
     */
    private double amount;
    private double balance;
    private String date;
    /**
     * factor and narration are free text, kept as set.
     */
    private String factor;
    private String narration;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }
}
