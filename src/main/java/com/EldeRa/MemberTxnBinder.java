/*
 * Plain holder for one row of the "memreport" reply. It does no parsing or checks of its own, and
 * every value, even the amount and the date, is kept as the String it was set to.
 */
package com.EldeRa;

/**
 * One row of the "memreport" reply.
 */
public class MemberTxnBinder {
    private String memid;
    private String sender_mob;
    private String receiver_name;
    private String accntno;
    /**
     * Kept as text; any arithmetic needs the caller to parse it first.
     */
    private String amount;
    /**
     * Held as raw server text, with no fixed set of values enforced here.
     */
    private String status;
    private String refno;
    private String txnid;
    private String date;

    public String getMemid() {
        return memid;
    }

    public void setMemid(String memid) {
        this.memid = memid;
    }

    public String getSender_mob() {
        return sender_mob;
    }

    public void setSender_mob(String sender_mob) {
        this.sender_mob = sender_mob;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getAccntno() {
        return accntno;
    }

    public void setAccntno(String accntno) {
        this.accntno = accntno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefno() {
        return refno;
    }

    public void setRefno(String refno) {
        this.refno = refno;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
