/*
 * Event naming a sync type by string; TYPE_CACHE_PKG is the one value defined here, and the static
 * getTypeCachePkg also returns it.
 */
package com.nornetia.elohas.entity.events;

/**
 * 同步
 */
public class SyncEvent {

    public static final String TYPE_CACHE_PKG = "cachePkg";
    private String type;

    public SyncEvent(String type) {
        this.type = type;
    }

    public static String getTypeCachePkg() {
        return TYPE_CACHE_PKG;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
