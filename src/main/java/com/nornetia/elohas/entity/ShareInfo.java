package com.nornetia.elohas.entity;

/**
 * What the share dialog shares.
 */
public class ShareInfo {

    String title;
    String text;
    String imgUrl;
    String url;

    /**
     * ShareDialog hands on its callers' (link, image) in its (imgUrl, url) places, so the link comes third.
     */
    public ShareInfo(String title, String text, String url, String imgUrl) {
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
