/*
 * Plain holder for one BBPS payment: it is filled field by field through its setters, and
 * BBPSTransactionAdapter reads it back through the getters to fill one list row.
 */
package com.SydeTia;

/**
 * One bill payment of the BBPS history, as read from the "bbpsreport" reply.
 */
public class BBPSTransactionBean {

    private String account_no;
    private String agent_id;
    /**
     * Commission and trans_amt are doubles, unlike the other fields, which are text; they show
     * with a decimal point when joined to a string, e.g. 12 becomes 12.0.
     */
    private double commission;
    private String opr_id;
    private String paydate;
    private String servicename;
    /**
     * The field is capitalised, but its accessors are getStatus and setStatus, and the value is
     * shown as given.
     */
    private String Status;
    private double trans_amt;

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getOpr_id() {
        return opr_id;
    }

    public void setOpr_id(String opr_id) {
        this.opr_id = opr_id;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public double getTrans_amt() {
        return trans_amt;
    }

    public void setTrans_amt(double trans_amt) {
        this.trans_amt = trans_amt;
    }
}
