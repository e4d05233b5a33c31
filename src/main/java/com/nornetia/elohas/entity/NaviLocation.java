/*
 * NaviLocation names a navigation target and stores two NaviLngLat coordinate pairs for it, read
 * from the JSON keys "bd_loc" and "gcj_loc". It only holds these references, which the constructor
 * and setters replace.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

public class NaviLocation {
    @SerializedName("target_name")
    String targetName;
    /**
     * The two pairs are separate objects, and nothing here keeps them consistent, so a caller must
     * pick the one matching its map.
     */
    @SerializedName("bd_loc")
    NaviLngLat bdLocation;
    @SerializedName("gcj_loc")
    NaviLngLat gcjLocation;

    public NaviLocation(String targetName, NaviLngLat bdLocation, NaviLngLat gcjLocation) {
        this.targetName = targetName;
        this.bdLocation = bdLocation;
        this.gcjLocation = gcjLocation;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public NaviLngLat getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(NaviLngLat bdLocation) {
        this.bdLocation = bdLocation;
    }

    public NaviLngLat getGcjLocation() {
        return gcjLocation;
    }

    public void setGcjLocation(NaviLngLat gcjLocation) {
        this.gcjLocation = gcjLocation;
    }
}
