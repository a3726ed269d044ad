/*
 * Holds one report row: a numeric id and amount, plus strings for account, IFSC, reference
 * numbers, order ids, status, creation date and receipt link, each with a getter and setter.
 * Values are stored and returned as set, with no checks or conversions.
 */
package com.SydeTia;

public class ExpressDmrReportBean {
    /**
     * Id is an int, so a row whose id was never set reads as 0, not null.
     */
    private int Id;
    private String MemberID;
    private String BeneAC;
    private String Ifsc;
    /**
     * Amount is a double. It defaults to 0.0 and uses binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004, so round before showing or comparing totals.
     */
    private double Amount;
    private String RRNNO;
    private String BankTxnId;
    private String AgentOrderId;
    private String EzulixorderId;
    private String Status;
    /**
     * The creation date is kept as text and is never parsed here.
     */
    private String Createdate;
    /**
     * statusCode is a separate field from Status. The two are set independently, and nothing here
     * keeps them consistent.
     */
    private String statusCode;
    /**
     * The receipt link is plain text; nothing here checks its form.
     */
    private String ReceiptLink;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getBeneAC() {
        return BeneAC;
    }

    public void setBeneAC(String beneAC) {
        BeneAC = beneAC;
    }

    public String getIfsc() {
        return Ifsc;
    }

    public void setIfsc(String ifsc) {
        Ifsc = ifsc;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getRRNNO() {
        return RRNNO;
    }

    public void setRRNNO(String rrnno) {
        RRNNO = rrnno;
    }

    public String getBankTxnId() {
        return BankTxnId;
    }

    public void setBankTxnId(String bankTxnId) {
        BankTxnId = bankTxnId;
    }

    public String getAgentOrderId() {
        return AgentOrderId;
    }

    public void setAgentOrderId(String agentOrderId) {
        AgentOrderId = agentOrderId;
    }

    public String getEzulixorderId() {
        return EzulixorderId;
    }

    public void setEzulixorderId(String ezulixorderId) {
        EzulixorderId = ezulixorderId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String createdate) {
        Createdate = createdate;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getReceiptLink() {
        return ReceiptLink;
    }

    public void setReceiptLink(String receiptLink) {
        ReceiptLink = receiptLink;
    }
}
