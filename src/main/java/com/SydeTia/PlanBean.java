/*
 * Records one plan purchase request: purchase and request ids, member details, amount, dates,
 * status and type, each with a getter and setter. The explicit no-argument constructor leaves
 * every field at its default. ActiveDate and ActiveStatus are typed Object, so they hold whatever
 * was set, and callers must check the type before casting. mm, membertype and requestbymsrno are
 * declared after accessors that use them, which Java allows.
 */
package com.SydeTia;

public class PlanBean {
    private int idpurchase;
    private String MemberId;
    private String MemberName;
    /**
     * As an Object, this value may be a string, a number or null; getActiveDate returns it
     * unchanged, so a cast needs an instanceof check first.
     */
    private Object ActiveDate;
    private String TranId;
    /**
     * Same as ActiveDate: any type can be stored here, and no conversion happens on get or set.
     */
    private Object ActiveStatus;
    /**
     * The amount defaults to 0.0 when never set, so a zero amount cannot be told apart from a
     * missing one.
     */
    private double amount;
    /**
     * The int ids here default to 0 when unset, so 0 also stands for absent.
     */
    private int ReqId;
    private int adminmsrno;
    /**
     * Unlike ActiveDate, RequestDate is always a String, and no parsing happens here.
     */
    private String RequestDate;

    /**
     * Leaves references null, ints 0 and amount 0.0 until the setters run.
     */
    public PlanBean() {
    }

    public String getMembertype() {
        return membertype;
    }

    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }

    public int getMm() {
        return mm;
    }

    public void setMm(int mm) {
        this.mm = mm;
    }

    /**
     * These fields sit after the accessors that read them; where a field is declared in the class
     * does not affect those accessors.
     */
    private int mm;
    private String membertype;
    private int requestbymsrno;

    public int getRequestbymsrno() {
        return requestbymsrno;
    }

    public void setRequestbymsrno(int requestbymsrno) {
        this.requestbymsrno = requestbymsrno;
    }

    public int getReqId() {
        return ReqId;
    }

    public void setReqId(int reqId) {
        ReqId = reqId;
    }

    public int getAdminmsrno() {
        return adminmsrno;
    }

    public void setAdminmsrno(int adminmsrno) {
        this.adminmsrno = adminmsrno;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    public Object getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(Object activeDate) {
        ActiveDate = activeDate;
    }

    public String getTranId() {
        return TranId;
    }

    public void setTranId(String tranId) {
        TranId = tranId;
    }

    public Object getActiveStatus() {
        return ActiveStatus;
    }

    public void setActiveStatus(Object activeStatus) {
        ActiveStatus = activeStatus;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getIdpurchase() {
        return idpurchase;
    }

    public void setIdpurchase(int idpurchase) {
        this.idpurchase = idpurchase;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }
}
