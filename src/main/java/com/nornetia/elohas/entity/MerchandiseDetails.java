package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Free-get merchandise being applied for.
 */
public class MerchandiseDetails implements Serializable {

    int id;

    public int getId() {
        return id;
    }
}
