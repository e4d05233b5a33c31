package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Free-get item opened in the detail screen: page url, id and comment count.
 */
public class BusinessFreeGetDetail implements Serializable {

    String url;
    int id;
    int count;

    public BusinessFreeGetDetail(String url, int id, int count) {
        this.url = url;
        this.id = id;
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
