package com.nornetia.elohas.entity.web;

/**
 * Web call that opens a page in a new screen.
 */
public class OpenNewTabWebCall extends BaseWebCall {

    String url;
    String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
