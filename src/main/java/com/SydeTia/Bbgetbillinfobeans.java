/*
 * Carries one biller's details plus one display field, all as strings, each with a getter and
 * setter. Only SubCode has Gson annotations, which map it from the JSON key "Sub Code". Gson
 * matches the other fields by their own names. The Expose mark matters only when Gson is built to
 * exclude fields without it, and then SubCode is the only field filled.
 */
package com.SydeTia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bbgetbillinfobeans implements Serializable {
    /**
     * isbillfetch and isgrouping hold flags as strings, so callers compare text rather than
     * booleans.
     */
    private String isbillfetch;
    private String isgrouping;
    private  String BillerCategory;
    private  String BillerName;
    private  String BillerId;
    /**
     * The JSON key contains a space, which no Java field name can, so SerializedName is what lets
     * Gson fill this field.
     */
    @SerializedName("Sub Code")
    @Expose
    private  String SubCode;


    private  String displayname;
    private  String displayvalue;
    /**
     * The expression is only stored; nothing here applies it to displayvalue.
     */
    private  String validationexp;

    public String getIsbillfetch() {
        return isbillfetch;
    }

    public void setIsbillfetch(String isbillfetch) {
        this.isbillfetch = isbillfetch;
    }

    public String getIsgrouping() {
        return isgrouping;
    }

    public void setIsgrouping(String isgrouping) {
        this.isgrouping = isgrouping;
    }

    public String getBillerCategory() {
        return BillerCategory;
    }

    public void setBillerCategory(String billerCategory) {
        BillerCategory = billerCategory;
    }

    public String getBillerName() {
        return BillerName;
    }

    public void setBillerName(String billerName) {
        BillerName = billerName;
    }

    public String getBillerId() {
        return BillerId;
    }

    public void setBillerId(String billerId) {
        BillerId = billerId;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getDisplayvalue() {
        return displayvalue;
    }

    public void setDisplayvalue(String displayvalue) {
        this.displayvalue = displayvalue;
    }

    public String getValidationexp() {
        return validationexp;
    }

    public void setValidationexp(String validationexp) {
        this.validationexp = validationexp;
    }

    public String getSubCode() {
        return SubCode;
    }

    public void setSubCode(String subCode) {
        SubCode = subCode;
    }
}
