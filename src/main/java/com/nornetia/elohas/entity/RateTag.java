package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Rating tag of a courier and how often it was given.
 */
public class RateTag implements Serializable {

    String id;
    String tag;
    int tagNum;

    public RateTag(String id, String tag, int tagNum) {
        this.id = id;
        this.tag = tag;
        this.tagNum = tagNum;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getTagNum() {
        return tagNum;
    }
}
