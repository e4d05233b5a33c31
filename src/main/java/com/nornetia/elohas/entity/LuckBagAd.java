/*
 * Holds the floating lucky-bag ad. The constructor takes image, link and title in that order, and
 * the getters return them unchanged.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Floating lucky-bag ad: image, link and title.
 */
public class LuckBagAd implements Serializable {

    String img;
    String link;
    String title;

    public LuckBagAd(String img, String link, String title) {
        this.img = img;
        this.link = link;
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
