/*
 * Pairs a list of per-platform script entries with a jsVer string, both set by the only
 * constructor. No equals or hashCode is declared, so two instances compare by identity.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CrawlScript implements Serializable {


    ArrayList<PlatformJsBean> platformJs;
    String jsVer;

    public CrawlScript(ArrayList<PlatformJsBean> platformJs, String jsVer) {
        this.platformJs = platformJs;
        this.jsVer = jsVer;
    }

    public String getJsVer() {
        return jsVer;
    }

    public void setJsVer(String jsVer) {
        this.jsVer = jsVer;
    }

    public ArrayList<PlatformJsBean> getPlatformJs() {
        return platformJs;
    }

    public void setPlatformJs(ArrayList<PlatformJsBean> platformJs) {
        this.platformJs = platformJs;
    }
}
