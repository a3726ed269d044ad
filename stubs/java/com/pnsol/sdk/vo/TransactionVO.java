/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank (see PaymentInitialization).
 */
package com.pnsol.sdk.vo;

import java.io.Serializable;

/** The outcome of a card transaction. emiDetails is the chosen plan for an EMI sale, else null. */
public class TransactionVO implements Serializable {
    private String status;
    private String amount;
    private String cardType;
    private String merchantRefNo;
    private String transactionDate;
    private HostResponse hostResponse;
    private AcquirerEmiDetailsVO emiDetails;

    public TransactionVO(String status, String amount, String cardType, String merchantRefNo, String transactionDate,
                         HostResponse hostResponse, AcquirerEmiDetailsVO emiDetails) {
        this.status = status;
        this.amount = amount;
        this.cardType = cardType;
        this.merchantRefNo = merchantRefNo;
        this.transactionDate = transactionDate;
        this.hostResponse = hostResponse;
        this.emiDetails = emiDetails;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMerchantRefNo() {
        return merchantRefNo;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public HostResponse getHostResponse() {
        return hostResponse;
    }

    public AcquirerEmiDetailsVO getEmiDetails() {
        return emiDetails;
    }
}
