/*
 * Adds the title, text, link and image that a web page asks to share to the success and fail
 * callback names from BaseWebCall.
 */
package com.nornetia.elohas.entity.web;

/**
 * Web call that shares a page to WeChat.
 */
public class ShareWebCall extends BaseWebCall {

    String title;
    String content;
    String link;
    String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
