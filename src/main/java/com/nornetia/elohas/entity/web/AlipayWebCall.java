/*
 * Holds a payment bridge request: the base type's success and fail callback names plus the payData
 * string sent to the server.
 */
package com.nornetia.elohas.entity.web;

import java.io.Serializable;

public class AlipayWebCall extends BaseWebCall implements Serializable {

    String payData;

    public AlipayWebCall(String success, String fail, String payData) {
        super(success, fail);
        this.payData = payData;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
