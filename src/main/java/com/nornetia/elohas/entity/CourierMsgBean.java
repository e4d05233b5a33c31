/*
 * Read-only notice record filled by deserialization, with no constructor or setters; all the times
 * stay strings and are not parsed.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Package notice from a courier; rate tells whether it was rated.
 */
public class CourierMsgBean implements Serializable {

    String pid;
    String expressNo;
    String location;
    String deliveryTime;
    String createTime;
    /**
     * rate defaults to false when the body omits it.
     */
    boolean rate;

    public String getPid() {
        return pid;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getLocation() {
        return location;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isRate() {
        return rate;
    }
}
