/*
 * Holds one bill-payment history record as six string fields, each with a getter and setter, and
 * is Serializable so instances can be written with Java serialization. There is no logic: values
 * are stored and returned exactly as set.
 */
package com.SydeTia;

import java.io.Serializable;

public class BBpsTransactionHistoryBean implements Serializable {

    private String opr_id;
    private String agent_id;
    private String servicename;
    private String account_no;
    /**
     * The amount is kept as text, so any sum or comparison must parse it first, and a non-numeric
     * value fails at that point rather than here.
     */
    private String trans_amt;
    private String Status;

    public String getOpr_id() {
        return opr_id;
    }

    public void setOpr_id(String opr_id) {
        this.opr_id = opr_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getTrans_amt() {
        return trans_amt;
    }

    public void setTrans_amt(String trans_amt) {
        this.trans_amt = trans_amt;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
