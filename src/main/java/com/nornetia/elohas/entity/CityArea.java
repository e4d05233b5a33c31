/*
 * Holds a city id, an area number and a name. Equality and hashing use only the two numbers, so
 * two entries with different names but the same ids are equal.
 */
package com.nornetia.elohas.entity;

public class CityArea {

    int cityid;
    int area;
    String name;

    public CityArea() {
    }

    public CityArea(int cityid, int area, String name) {
        this.cityid = cityid;
        this.area = area;
        this.name = name;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // This local is named area, like the int field, so the field on this object is reached as
        // this.area.
        CityArea area = (CityArea) o;

        if (cityid != area.cityid) return false;
        return this.area == area.area;

    }

    /**
     * Gives 31 * cityid + area, so cityid 10 and area 3 give 313. Equal objects share it because
     * equals checks the same two fields.
     */
    @Override
    public int hashCode() {
        int result = cityid;
        result = 31 * result + area;
        return result;
    }

    @Override
    public String toString() {
        return "CityArea{" +
                "cityid=" + cityid +
                ", area=" + area +
                ", name='" + name + '\'' +
                '}';
    }
}
