/*
 * Carries a navigation request from the web page: a destination name and two NaviLngLat
 * coordinates, with Gson mapping the snake_case JSON keys onto the fields.
 * BaseWebFragment.navigate wraps these three values into a NaviLocation that becomes the route's
 * destination.
 */
package com.nornetia.elohas.entity.web;

import com.google.gson.annotations.SerializedName;
import com.nornetia.elohas.entity.NaviLngLat;

import java.io.Serializable;

public class NavigateWebcall extends BaseWebCall implements Serializable{

    @SerializedName("target_name")
    String targetName;

    @SerializedName("bd_loc")
    NaviLngLat bdLocation;

    @SerializedName("gcj_loc")
    NaviLngLat gcjLocation;

    /**
     * Passes action and callBackMethod up to BaseWebCall; any of the other three values may be
     * null, since nothing here checks them.
     */
    public NavigateWebcall(String action, String callBackMethod, String targetName, NaviLngLat bdLocation, NaviLngLat gcjLocation) {
        super(action, callBackMethod);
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
