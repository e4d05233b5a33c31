/*
 * Holds a city's id, its province id and its name. Two cities count as equal when both ids match,
 * whatever their names.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

public class City implements Serializable {

    int cityid;
    int provinceid;
    String name;

    /**
     * Leaves both ids at 0 and name null.
     */
    public City() {
    }

    /**
     * provinceid stays 0, so this city equals another only if that one also has province 0 and the
     * same cityid.
     */
    public City(int cityid, String name) {
        this.cityid = cityid;
        this.name = name;
    }

    public City(int cityid, int provinceid, String name) {
        this.cityid = cityid;
        this.provinceid = provinceid;
        this.name = name;
    }


    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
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

        City city = (City) o;

        if (cityid != city.cityid) return false;
        return provinceid == city.provinceid;

    }

    /**
     * Combines the same two ids that equals compares, so equal cities share a hash. For cityid 5
     * and provinceid 2 it gives 31 * 5 + 2 = 157.
     */
    @Override
    public int hashCode() {
        int result = cityid;
        result = 31 * result + provinceid;
        return result;
    }

    @Override
    public String toString() {
        return "City{" +
                "cityid=" + cityid +
                ", provinceid=" + provinceid +
                ", name='" + name + '\'' +
                '}';
    }
}
