/*
 * Fixes all four values in the constructor, in the order code, name, service type and opcname,
 * with no setters afterwards.
 */
package com.SydeTia;

/**
 * One operator row of the optrs reply.
 */
public class OperatorBean {
    private String OperatorCode;
    private String OperatorName;
    /**
     * ServiceTypeID is stored by the constructor, but the class gives no getter for it.
     */
    private String ServiceTypeID;
    private String opcname;

    public OperatorBean(String OperatorCode, String OperatorName, String ServiceTypeID, String opcname) {
        this.OperatorCode = OperatorCode;
        this.OperatorName = OperatorName;
        this.ServiceTypeID = ServiceTypeID;
        this.opcname = opcname;
    }

    public String getOperatorCode() {
        return OperatorCode;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getOpcname() {
        return opcname;
    }
}
