/*
 * Stand-in for the card reader's SDK (com.pnsol.sdk), which no registry serves. It is not that SDK: written from
 * the app's calls only, it drives no device and reaches no bank (see PaymentInitialization).
 */
package com.pnsol.sdk.vo;

import java.io.Serializable;

/** What the (simulated) host answered for a transaction: its id, by which a receipt is sent, and the RRN. */
public class HostResponse implements Serializable {
    private String transactionId;
    private String rrn;

    public HostResponse(String transactionId, String rrn) {
        this.transactionId = transactionId;
        this.rrn = rrn;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getRrn() {
        return rrn;
    }
}
