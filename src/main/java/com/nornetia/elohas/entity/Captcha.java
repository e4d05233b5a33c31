/*
 * Holds a captcha string and its expires value, both plain text set by the only constructor, which
 * takes both; there is no no-argument constructor.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class Captcha implements Serializable{

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public Captcha(String captcha, String expires) {
        this.captcha = captcha;
        this.expires = expires;
    }

    String captcha;
    String expires;
}
