/*
 * Plain holder for one withdrawal request, filled through its setters and read through its
 * getters. Only the amount is numeric.
 */
package com.SydeTia;

/**
 * One request to move AEPS wallet money to the bank account.
 */
public class WithdrawRequestBean {

    private String txnid;
    /**
     * The amount is a double, while the date and the status stay as text.
     */
    private double amount;
    private String bank;
    private String ac;
    private String adate;
    /**
     * The field and its accessors use the spelling Stattus, so getStattus and setStattus are the
     * names to call.
     */
    private String Stattus;

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getAdate() {
        return adate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }

    public String getStattus() {
        return Stattus;
    }

    public void setStattus(String stattus) {
        this.Stattus = stattus;
    }
}
