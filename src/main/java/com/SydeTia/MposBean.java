/*
 * Plain holder for one card transaction: it is filled through its setters and read back through
 * its getters. All fields are text except Amount.
 */
package com.SydeTia;

/**
 * One card transaction of the mpos history, as read from the "mpostxn" reply.
 */
public class MposBean {

    private String CardHolderName;
    /**
     * The date is kept as text and never parsed, so its format is whatever the setter received.
     */
    private String Dte;
    /**
     * Amount is an int, so it holds whole numbers only, unlike the double amounts in the other
     * beans.
     */
    private int Amount;
    private String CardBrand;
    private String CardType;
    private String PaymentId;
    private String TransactionId;
    private String Rrn;
    /**
     * The transaction type is kept as free text with no check against known values.
     */
    private String TxnType;

    public String getCardHolderName() {
        return CardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        CardHolderName = cardHolderName;
    }

    public String getDte() {
        return Dte;
    }

    public void setDte(String dte) {
        Dte = dte;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getCardBrand() {
        return CardBrand;
    }

    public void setCardBrand(String cardBrand) {
        CardBrand = cardBrand;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(String paymentId) {
        PaymentId = paymentId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public String getRrn() {
        return Rrn;
    }

    public void setRrn(String rrn) {
        Rrn = rrn;
    }

    public String getTxnType() {
        return TxnType;
    }

    public void setTxnType(String txnType) {
        TxnType = txnType;
    }
}
