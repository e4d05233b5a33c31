/*
 * Holds one location fix: the coordinate system it is in, longitude, latitude and altitude as
 * doubles, and speed and direction as floats. The one constructor sets all six together.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class CommonLocation implements Serializable {
    // coordinate system types
    public static transient final String TYPE_WGS = "wgs84";
    public static transient final String TYPE_GCJ ="gcj02";
    public static transient final String TYPE_BD09II ="bd09ll";
    /**
     * A free string. The TYPE_ constants above give the values wgs84, gcj02 and bd09ll, but
     * nothing here checks that locType is one of them.
     */
    String locType;
    double longitude;
    double latitude;
    double altitude;
    float speed;
    float direction;

    public CommonLocation(String locType, double longitude, double latitude, double altitude, float speed, float direction) {
        this.locType = locType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.speed = speed;
        this.direction = direction;
    }

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The parameter is a float while the field and getter are double, so a caller holding a double
     * must cast it to float to call this; the same holds for the latitude and altitude setters.
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }
}
