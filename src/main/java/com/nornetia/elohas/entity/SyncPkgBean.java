/*
 * Holds one tracked package: an int status, the tracking number, the latest tracking message, the
 * carrier's name and code, and a picture string. With no annotations, Gson would match JSON keys
 * to these exact field names. The class is not Serializable.
 */
package com.nornetia.elohas.entity;

/**
 * 物流包裹 封装类
 */
public class SyncPkgBean {
    int status;
    String expressNo;
    String trackMsg;
    String expressName;
    String expressCode;
    String expressPic;

    /**
     * The parameter order is status, expressNo, trackMsg, expressName, expressCode, expressPic.
     * The five strings are interchangeable to the compiler, so a call with two of them swapped,
     * such as name and code reversed, builds without error.
     */
    public SyncPkgBean(int status, String expressNo, String trackMsg, String expressName, String expressCode, String
            expressPic) {
        this.status = status;
        this.expressNo = expressNo;
        this.trackMsg = trackMsg;
        this.expressName = expressName;
        this.expressCode = expressCode;
        this.expressPic = expressPic;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getTrackMsg() {
        return trackMsg;
    }

    public void setTrackMsg(String trackMsg) {
        this.trackMsg = trackMsg;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressPic() {
        return expressPic;
    }

    public void setExpressPic(String expressPic) {
        this.expressPic = expressPic;
    }
}
