package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * One user action for the action log: model, action, target id, link and whether it succeeded.
 */
public class ActionBean implements Serializable {

    String model;
    String action;
    String id;
    String link;
    boolean success;

    public ActionBean(String model, String action, String id, String link, boolean success) {
        this.model = model;
        this.action = action;
        this.id = id;
        this.link = link;
        this.success = success;
    }
}
