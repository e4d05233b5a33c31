/*
 * Holds one entry of a message list, whether system, package, like or reply. It carries the title,
 * body, creation time, a status code, a link or action to follow, the related id, and for replies
 * the commenter's name and icon.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Message of a message list (system, package, like or reply).
 */
public class MessageItem implements Serializable {

    String title;
    String content;
    String create_at;
    int status;
    String link;
    String action;
    String about_id;
    /**
     * rid and rtype form a pair, an int id plus a String type, kept apart from the String
     * about_id.
     */
    int rid;
    String rtype;
    String type_desc;
    String cmtUname;
    String cmtUicon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public int getStatus() {
        return status;
    }

    public String getLink() {
        return link;
    }

    public String getAction() {
        return action;
    }

    public String getAbout_id() {
        return about_id;
    }

    public int getRid() {
        return rid;
    }

    public String getRtype() {
        return rtype;
    }

    public String getType_desc() {
        return type_desc;
    }

    public String getCmtUname() {
        return cmtUname;
    }

    public String getCmtUicon() {
        return cmtUicon;
    }
}
