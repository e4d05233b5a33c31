/*
 * Holds one string value, data, with a getter and a setter.
 */
package com.nornetia.elohas.api;

public class PlatFormCookies {

    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
