/*
 * Holds one free-get application of the user: goods id, name and image, when and how many times it
 * was applied for, its status as a code and as text, the coupon and shipping data tied to it, and
 * the detail page with its comment count.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Free-get item the user applied for.
 */
public class MyFreeGetItem implements Serializable {

    int id;
    String goodsName;
    String imgUrl;
    String applyTime;
    int applyNum;
    /**
     * status is the numeric code and statusDesc its display text; both arrive filled in, and
     * nothing here derives one from the other.
     */
    int status;
    String statusDesc;
    String couponNo;
    String expressNo;
    String expressCompany;
    String expressCode;
    String detailUrl;
    int commentCount;

    public int getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
