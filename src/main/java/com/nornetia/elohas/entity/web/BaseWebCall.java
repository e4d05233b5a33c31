package com.nornetia.elohas.entity.web;

import java.io.Serializable;

/**
 * Call from a web page: the names of its success and fail JS callbacks.
 */
public class BaseWebCall implements Serializable {

    String success;
    String fail;

    public BaseWebCall() {
    }

    public BaseWebCall(String success, String fail) {
        this.success = success;
        this.fail = fail;
    }

    public String getSuccess() {
        return success;
    }

    public String getFail() {
        return fail;
    }
}
