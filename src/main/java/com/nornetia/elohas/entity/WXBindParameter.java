/*
 * Wraps a single WxUserInfo in a data field, which the setter can replace after construction.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class WXBindParameter implements Serializable {
    WxUserInfo data;


    public WXBindParameter(WxUserInfo data) {
        this.data = data;
    }

    public WxUserInfo getData() {
        return data;
    }

    public void setData(WxUserInfo data) {
        this.data = data;
    }
}
