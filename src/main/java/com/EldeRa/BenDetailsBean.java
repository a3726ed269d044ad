/*
 * Plain holder for one beneficiary, with no checks on its values; every value is kept as a String.
 * BeniDetailAdapter reads these fields to draw a card and to build the arguments for
 * DmrTransferAmount.
 */
package com.EldeRa;

/**
 * One beneficiary of the remitter, as DmrProfileFrg reads it from remitdtl.
 */
public class BenDetailsBean {
    /**
     * Passed on as "beniId" when money is sent to this beneficiary.
     */
    private String id;
    private String name;
    private String mobile;
    private String accnt_nmber;
    private String bankname;
    private String ifsc_code;
    /**
     * Shown on the card after the prefix "IMPS: ".
     */
    private String verification_status;
    /**
     * Passed on as "remitId" to DmrTransferAmount.
     */
    private String remitid;
    /**
     * Has a setter only; nothing shown here reads it back.
     */
    private String remit_nmbr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccnt_nmber() {
        return accnt_nmber;
    }

    public void setAccnt_nmber(String accnt_nmber) {
        this.accnt_nmber = accnt_nmber;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }

    public String getVerification_status() {
        return verification_status;
    }

    public void setVerification_status(String verification_status) {
        this.verification_status = verification_status;
    }

    public String getRemitid() {
        return remitid;
    }

    public void setRemitid(String remitid) {
        this.remitid = remitid;
    }

    public void setRemit_nmbr(String remit_nmbr) {
        this.remit_nmbr = remit_nmbr;
    }
}
