/*
 * Records one point change: the action behind it, its creation time, the point amount as an int
 * and a type string.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Point change record.
 */
public class PointHistory implements Serializable {

    String action;
    String createTime;
    int point;
    String type;

    public String getAction() {
        return action;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPoint() {
        return point;
    }

    public String getType() {
        return type;
    }
}
