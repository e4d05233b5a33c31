/*
 * Builds a package-list entry from a SyncPkgBean, and also exposes the order title and picture,
 * source type and request type through getters. Unlike most entities here it is not Serializable,
 * so it cannot travel as a Serializable extra.
 */
package com.nornetia.elohas.entity;

/**
 * Package of the package lists; reqType is the list type it was requested for.
 */
public class PackageBean {

    int status;
    String expressNo;
    String trackMsg;
    String expressName;
    String expressCode;
    String expressPic;
    String orderTitle;
    String orderPic;
    int sourceType;
    String reqType;

    /**
     * Reads six values from bean, so bean must not be null. orderTitle, orderPic, sourceType and
     * reqType are not assigned here and start as null or 0.
     */
    public PackageBean(SyncPkgBean bean) {
        this.status = bean.getStatus();
        this.expressNo = bean.getExpressNo();
        this.trackMsg = bean.getTrackMsg();
        this.expressName = bean.getExpressName();
        this.expressCode = bean.getExpressCode();
        this.expressPic = bean.getExpressPic();
    }

    public int getStatus() {
        return status;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getTrackMsg() {
        return trackMsg;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressPic() {
        return expressPic;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderPic() {
        return orderPic;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getReqType() {
        return reqType;
    }
}
