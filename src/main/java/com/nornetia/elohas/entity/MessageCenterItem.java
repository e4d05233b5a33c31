package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Row of the message center: icon, description and unread count.
 */
public class MessageCenterItem implements Serializable {

    int title_img;
    String description;
    int numOfMessages;

    public int getTitle_img() {
        return title_img;
    }

    public String getDescription() {
        return description;
    }

    public int getNumOfMessages() {
        return numOfMessages;
    }
}
