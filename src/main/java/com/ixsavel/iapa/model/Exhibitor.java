/*
 * Plain mutable holder for one exhibitor's seven text fields, filled by the constructor and read
 * or replaced through matching getter and setter pairs; no method validates or transforms a value.
 */
package com.ixsavel.iapa.model;

public class Exhibitor {
    private String eId;
    private String eFirmName;
    private String eName;
    private String eEmailId;
    private String eMobileNo;
    private String eType;
    private String eImgUrl;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles and
     * silently swaps fields; nulls are stored as given.
     */
    public Exhibitor(String eId, String eFirmName, String eName, String eEmailId, String eMobileNo, String eType, String eImgUrl) {
        this.eId = eId;
        this.eFirmName = eFirmName;
        this.eName = eName;
        this.eEmailId = eEmailId;
        this.eMobileNo = eMobileNo;
        this.eType = eType;
        this.eImgUrl = eImgUrl;
    }

    public String geteId() {
        return eId;
    }

    public void seteId(String eId) {
        this.eId = eId;
    }

    public String geteFirmName() {
        return eFirmName;
    }

    public void seteFirmName(String eFirmName) {
        this.eFirmName = eFirmName;
    }

    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String geteEmailId() {
        return eEmailId;
    }

    public void seteEmailId(String eEmailId) {
        this.eEmailId = eEmailId;
    }

    public String geteMobileNo() {
        return eMobileNo;
    }

    public void seteMobileNo(String eMobileNo) {
        this.eMobileNo = eMobileNo;
    }

    public String geteType() {
        return eType;
    }

    public void seteType(String eType) {
        this.eType = eType;
    }

    public String geteImgUrl() {
        return eImgUrl;
    }

    public void seteImgUrl(String eImgUrl) {
        this.eImgUrl = eImgUrl;
    }
}
