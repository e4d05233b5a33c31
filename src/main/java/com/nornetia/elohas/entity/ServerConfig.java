/*
 * Holds the indexAd list of AdvertisementOutput entries. The list is bound to the JSON key indexAd
 * and is null until it is set or deserialized.
 */
package com.nornetia.elohas.entity;

import java.util.ArrayList;

public class ServerConfig {
    ArrayList<AdvertisementOutput> indexAd;

    public ArrayList<AdvertisementOutput> getIndexAd() {
        return indexAd;
    }

    public void setIndexAd(ArrayList<AdvertisementOutput> indexAd) {
        this.indexAd = indexAd;
    }
}
