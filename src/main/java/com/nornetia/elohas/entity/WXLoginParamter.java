package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * WeChat user info with the phone number, code and inviter it is bound to.
 */
public class WXLoginParamter implements Serializable {

    WxUserInfo data;
    String mobile;
    String code;
    String inviter;

    public WXLoginParamter(WxUserInfo data, String mobile, String code, String inviter) {
        this.data = data;
        this.mobile = mobile;
        this.code = code;
        this.inviter = inviter;
    }
}
