/*
 * Event carrying the AdConfig of a clicked advertisement; the constructor sets the config once,
 * and no setter exists.
 */
package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.AdConfig;

import java.io.Serializable;

/**
 * 广告点击
 */

public class AdClickEvent implements Serializable{

    AdConfig config;

    public AdClickEvent(AdConfig config) {
        this.config = config;
    }

    public AdConfig getConfig() {
        return config;
    }
}
