package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Page to open, sent by a web page.
 */
public class WebPageBean implements Serializable {

    String title;
    String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
