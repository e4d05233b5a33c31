/*
 * Describes a home-page launch icon: the action and url it opens, its image and title, and a flag
 * telling whether the user must be logged in first.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Quick-launch icon of the home page.
 */
public class IconBean implements Serializable {

    String action;
    String iconUrl;
    String title;
    String url;
    boolean needLogin;

    public String getAction() {
        return action;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
