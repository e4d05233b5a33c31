/*
 * Holds a navigation point as two doubles. The constructor takes longitude before latitude, so
 * swapped arguments still compile but put the point elsewhere.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Longitude and latitude of a navigation point.
 */
public class NaviLngLat implements Serializable {

    double longitude;
    double latitude;

    public NaviLngLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
