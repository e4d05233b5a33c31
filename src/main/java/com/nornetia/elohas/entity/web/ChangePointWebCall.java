package com.nornetia.elohas.entity.web;

/**
 * Web call that shows a point change.
 */
public class ChangePointWebCall extends BaseWebCall {

    int point;

    public int getPoint() {
        return point;
    }
}
