package com.nornetia.elohas.entity.web;

/**
 * Web call asking for the location; type is the coordinate type.
 */
public class LocationWebCall extends BaseWebCall {

    String type;

    public String getType() {
        return type;
    }
}
