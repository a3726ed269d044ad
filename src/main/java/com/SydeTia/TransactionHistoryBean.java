/*
 * Read-only view of one history row through ten getters. Every value is text, including the amount
 * and the date, so the reader shows them as stored, with no numeric formatting.
 */
package com.SydeTia;

/**
 * One transaction history row, as TransactionHistoryAdapter reads it.
 */
public class TransactionHistoryBean {

    private String operator;
    private String cutomerNumber;
    /**
     * The base amount is a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String baseAmount;
    private String transactionID;
    private String memberID;
    private String date;
    /**
     * Kept as text like the rest and returned unchanged.
     */
    private String aadhar;
    private String status;
    private String beneficiaryName;
    private String accountNumber;

    public String getOperator() {
        return operator;
    }

    public String getCutomerNumber() {
        return cutomerNumber;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getDate() {
        return date;
    }

    public String getAadhar() {
        return aadhar;
    }

    public String getStatus() {
        return status;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }
}
