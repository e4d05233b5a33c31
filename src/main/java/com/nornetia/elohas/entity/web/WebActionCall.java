package com.nornetia.elohas.entity.web;

/**
 * Web call telling a model (e.g. "freeList") of an action (e.g. "refresh").
 */
public class WebActionCall extends BaseWebCall {

    String model;
    String action;

    public String getModel() {
        return model;
    }

    public String getAction() {
        return action;
    }
}
