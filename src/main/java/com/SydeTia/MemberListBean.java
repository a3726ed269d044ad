/*
 * Holds one member's seven text fields. Values go in through setters, and the class offers no
 * getters.
 */
package com.SydeTia;

/**
 * One downline member of the "listreg" reply.
 */
public class MemberListBean {
    /**
     * Every field is kept as text exactly as set, with no checks on format or emptiness.
     */
    private String membertype;
    private String memberid;
    private String name;
    private String email;
    private String mobile;
    private String status;
    private String address;

    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
