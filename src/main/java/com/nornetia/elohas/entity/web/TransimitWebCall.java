/*
 * Web call that carries one free-form transmit string along with the action and callback names
 * held by BaseWebCall, and can be serialized as a whole.
 */
package com.nornetia.elohas.entity.web;

import java.io.Serializable;

public class TransimitWebCall extends BaseWebCall implements Serializable{

    private String transmit;

    public TransimitWebCall(String action, String callBackMethod, String transmit) {
        super(action, callBackMethod);
        this.transmit = transmit;
    }

    public String getTransmit() {
        return transmit;
    }

    public void setTransmit(String transmit) {
        this.transmit = transmit;
    }
}
