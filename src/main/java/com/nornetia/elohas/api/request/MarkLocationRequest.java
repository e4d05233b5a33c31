/*
 * Sends the user's coordinates, the chosen place's name and coordinates, and its city, province
 * and district, all as strings in param.
 */
package com.nornetia.elohas.api.request;

/**
 * Records the user's location and the chosen place.
 */
public class MarkLocationRequest extends BaseRequest {

    public MarkLocationRequest(String longitude, String latitude, String poiName, String city, String province, String district, String poiLongitude, String poiLatitude) {
        this.param = new Parameter(longitude, latitude, poiName, city, province, district, poiLongitude, poiLatitude);
        // The base constructor signed with no param, so the sign is recomputed over this one.
        this.sign = getSign();
    }

    class Parameter {
        /**
         * Coordinates go out as the given strings; Gson leaves any null one out of the JSON by
         * default.
         */
        String longitude;
        String latitude;
        String poiName;
        String city;
        String province;
        String district;
        String poiLongitude;
        String poiLatitude;

        Parameter(String longitude, String latitude, String poiName, String city, String province, String district, String poiLongitude, String poiLatitude) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.poiName = poiName;
            this.city = city;
            this.province = province;
            this.district = district;
            this.poiLongitude = poiLongitude;
            this.poiLatitude = poiLatitude;
        }
    }
}
