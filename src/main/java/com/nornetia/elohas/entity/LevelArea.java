package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Province, city or area; pid is the parent id, hasEz whether it has e-stations.
 */
public class LevelArea implements Serializable {

    String id;
    String name;
    String pid;
    boolean hasEz;

    public LevelArea(String id, String name, String pid, boolean hasEz) {
        this.id = id;
        this.name = name;
        this.pid = pid;
        this.hasEz = hasEz;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasEz() {
        return hasEz;
    }
}
