/*
 * Serializable holder that pairs an action name with the name of a callback method; both can be
 * replaced after construction and are stored exactly as given.
 */
package com.nornetia.elohas.entity.web;

import java.io.Serializable;

public class JsCallBack implements Serializable{

    private String action;
    /**
     * Kept as passed to the constructor; nothing here checks it for null or empty.
     */
    private String callBackMethod;

    public JsCallBack(String action, String callBackMethod) {
        this.action = action;
        this.callBackMethod = callBackMethod;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCallBackMethod() {
        return callBackMethod;
    }

    public void setCallBackMethod(String callBackMethod) {
        this.callBackMethod = callBackMethod;
    }
}
