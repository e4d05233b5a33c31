/*
 * Describes one winner of a free-get item by user name, head image and address, all strings set
 * only from this package or reflectively.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Winner of a free-get item.
 */
public class Winner implements Serializable {

    String username;
    String headimg;
    String address;

    public String getUsername() {
        return username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getAddress() {
        return address;
    }
}
