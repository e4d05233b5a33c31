/*
 * Pairs a platform name with a js string. Both are plain, unvalidated fields set through the
 * constructor or setters, and nothing here ties one to the other.
 */
package com.nornetia.elohas.entity;

public class PlatformJsBean {
    String platform;
    String js;

    public PlatformJsBean(String platform, String js) {
        this.platform = platform;
        this.js = js;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }
}
