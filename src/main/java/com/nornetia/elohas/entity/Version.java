/*
 * Carries version-check results: a link, whether a newer version exists, whether updating is
 * forced, and detail text, each readable and writable.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * 版本
 */
public class Version implements Serializable {

    String link;
    boolean newVer;
    boolean forceUpdate;
    String detail;

    /**
     * The two booleans are adjacent, so passing them in the wrong order still compiles but swaps
     * the new-version and forced-update meanings.
     */
    public Version(String link, boolean newVer, boolean forceUpdate, String detail) {
        this.link = link;
        this.newVer = newVer;
        this.forceUpdate = forceUpdate;
        this.detail = detail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isNewVer() {
        return newVer;
    }

    public void setNewVer(boolean newVer) {
        this.newVer = newVer;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
