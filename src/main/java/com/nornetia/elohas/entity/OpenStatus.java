/*
 * Pairs a link string with an int open result that is meant to match one of the CODE_* values: 0
 * for CODE_NO_PKG, 1 for CODE_SUCCESS and 2 for CODE_FAILED, each defined as an offset from
 * CODE_NO_PKG.
 */
package com.nornetia.elohas.entity;

public class OpenStatus {
    public static final int CODE_NO_PKG = 0;
    public static final int CODE_SUCCESS = CODE_NO_PKG + 1;
    public static final int CODE_FAILED = CODE_NO_PKG + 2;

    String link;
    int openStatus;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }
}
