package com.nornetia.elohas.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One step of a package track; the item type marks first, middle or last.
 */
public class TrackBean extends MultiItemEntity implements Serializable {

    String time;
    String msg;

    public String getTime() {
        return time;
    }

    public String getMsg() {
        return msg;
    }
}
