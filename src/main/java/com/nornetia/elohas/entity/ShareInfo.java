package com.nornetia.elohas.entity;

/**
 * What the share dialog shares.
 */
public class ShareInfo {

    String title;
    String text;
    String imgUrl;
    String url;

    public ShareInfo(String title, String text, String imgUrl, String url) {
        this.title = title;
        this.text = text;
        this.imgUrl = imgUrl;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
