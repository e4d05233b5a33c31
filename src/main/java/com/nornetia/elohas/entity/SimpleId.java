package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Id sent by a web page.
 */
public class SimpleId implements Serializable {

    String id;

    public String getId() {
        return id;
    }
}
