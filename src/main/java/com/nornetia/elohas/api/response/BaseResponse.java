package com.nornetia.elohas.api.response;

/**
 * Common response: code 0 is success; point, when not 0, is shown as a points dialog. Subclasses
 * add their own data.
 */
public class BaseResponse {
    int code;
    String msg;
    int point;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getPoint() {
        return point;
    }
}
