package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Invite text for one channel (sms, WeChat, moments, qr code).
 */
public class InviteContent implements Serializable {

    String title;
    String content;
    String img;
    String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
