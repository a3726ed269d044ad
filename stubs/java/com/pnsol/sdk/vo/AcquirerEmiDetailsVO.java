/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank (see PaymentInitialization).
 */
package com.pnsol.sdk.vo;

import java.io.Serializable;

/**
 * An acquirer bank that offers EMI (tenure 0), or one EMI plan of that bank for an amount (tenure in months, with
 * the monthly instalment and the total).
 */
public class AcquirerEmiDetailsVO implements Serializable {
    private int acquirerId;
    private String acquirerName;
    private double minBankAmount;
    private double interestRate;
    private int tenure;
    private double emiAmount;
    private double totalAmount;

    public AcquirerEmiDetailsVO(int acquirerId, String acquirerName, double minBankAmount, double interestRate) {
        this.acquirerId = acquirerId;
        this.acquirerName = acquirerName;
        this.minBankAmount = minBankAmount;
        this.interestRate = interestRate;
    }

    public AcquirerEmiDetailsVO(AcquirerEmiDetailsVO bank, int tenure, double emiAmount, double totalAmount) {
        this(bank.acquirerId, bank.acquirerName, bank.minBankAmount, bank.interestRate);
        this.tenure = tenure;
        this.emiAmount = emiAmount;
        this.totalAmount = totalAmount;
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public String getAcquirerName() {
        return acquirerName;
    }

    public double getMinBankAmount() {
        return minBankAmount;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public int getTenure() {
        return tenure;
    }

    public double getEmiAmount() {
        return emiAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
