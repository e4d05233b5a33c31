/*
 * Holds one coupon card of the user: title and usage condition, end time, a status code, the
 * store's name, address and phone, the card number and bussHead.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Coupon card of the user.
 */
public class Ticket implements Serializable {

    String title;
    String condition;
    String endTime;
    /**
     * Raw int code; this class gives it no mapping to a meaning.
     */
    int status;
    String storeName;
    String storeAddress;
    String storeTel;
    String cardNo;
    String bussHead;

    public String getTitle() {
        return title;
    }

    public String getCondition() {
        return condition;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStoreTel() {
        return storeTel;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBussHead() {
        return bussHead;
    }
}
