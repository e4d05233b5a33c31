/*
 * Holds one parcel record: where it is stored, who delivered it and for which company, and when it
 * was stored and taken. It also keeps an open key, an int status with its text, and display fields
 * such as a QR image, a warning, a station name and a detail link. The constructor sets six of
 * these, and the rest stay null, 0 or false until their setters are called.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class Express implements Serializable {

    /**
     * Codes 0 to 3. Only the first three have static getters below; STATUS_EXPIRED is read through
     * the constant alone.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_TAKE_AWAY = 1;
    public static final int STATUS_GET_BACK = 2;
    public static final int STATUS_EXPIRED = 3;
    String id;
    String terminalNo;
    String location;
    String packageId;
    String postmanId;
    String postmanName;
    String postmanMobile;
    /**
     * An int, unlike the string ids, so an unset company id reads as 0 rather than null.
     */
    int companyId;
    String companyName;
    /**
     * storedDate and takeDate are kept as strings; nothing in this class parses or orders them.
     */
    String storedDate;
    String takeDate;
    String takeMobile;
    String openKey;
    /**
     * Any int can be stored here. Nothing in this class limits it to the STATUS_ codes or keeps
     * statusDesc in step with it.
     */
    int status;
    String statusDesc;
    String boxTypeDesc;
    String qrcodeImg;
    /**
     * Defaults to false, since the constructor never sets it.
     */
    boolean fronExpired;
    String cnTimeDesc;
    String warning;
    String stationName;
    String detailLink;
    String tel;

    /**
     * Takes status before openKey, the reverse of their field order, so a caller must keep the two
     * in the right positions. id, terminalNo, packageId, the postman fields, companyId, takeDate,
     * takeMobile and the display fields are left at their defaults.
     */
    public Express(String location, String companyName, String storedDate, String statusDesc, int status, String openKey) {
        this.location = location;
        this.companyName = companyName;
        this.storedDate = storedDate;
        this.statusDesc = statusDesc;
        this.status = status;
        this.openKey = openKey;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    /**
     * Static, so it can be called without an instance. Like the next two, it only returns its
     * constant.
     */
    public static int getStatusNormal() {
        return STATUS_NORMAL;
    }

    public static int getStatusTakeAway() {
        return STATUS_TAKE_AWAY;
    }

    public static int getStatusGetBack() {
        return STATUS_GET_BACK;
    }

    public String getBoxTypeDesc() {
        return boxTypeDesc;
    }

    public void setBoxTypeDesc(String boxTypeDesc) {
        this.boxTypeDesc = boxTypeDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPostmanId() {
        return postmanId;
    }

    public void setPostmanId(String postmanId) {
        this.postmanId = postmanId;
    }

    public String getPostmanName() {
        return postmanName;
    }

    public void setPostmanName(String postmanName) {
        this.postmanName = postmanName;
    }

    public String getPostmanMobile() {
        return postmanMobile;
    }

    public void setPostmanMobile(String postmanMobile) {
        this.postmanMobile = postmanMobile;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStoredDate() {
        return storedDate;
    }

    public void setStoredDate(String storedDate) {
        this.storedDate = storedDate;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public String getTakeMobile() {
        return takeMobile;
    }

    public void setTakeMobile(String takeMobile) {
        this.takeMobile = takeMobile;
    }

    public String getOpenKey() {
        return openKey;
    }

    public void setOpenKey(String openKey) {
        this.openKey = openKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getQrcodeImg() {
        return qrcodeImg;
    }

    public void setQrcodeImg(String qrcodeImg) {
        this.qrcodeImg = qrcodeImg;
    }

    public boolean isFronExpired() {
        return fronExpired;
    }

    public void setFronExpired(boolean fronExpired) {
        this.fronExpired = fronExpired;
    }

    public String getCnTimeDesc() {
        return cnTimeDesc;
    }

    public void setCnTimeDesc(String cnTimeDesc) {
        this.cnTimeDesc = cnTimeDesc;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
