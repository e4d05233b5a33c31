package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Ad slot entry from config/adList: image, target link and name.
 */
public class AdConfig implements Serializable {

    String imgUrl;
    String name;
    String statusLink;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getStatusLink() {
        return statusLink;
    }
}
