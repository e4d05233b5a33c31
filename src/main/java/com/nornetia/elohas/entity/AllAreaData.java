/*
 * Bundles three lists of address records, for provinces, cities and areas, with a lastmodify
 * string. The constructor sets all four at once, and each can later be replaced through its
 * setter.
 */
package com.nornetia.elohas.entity;

import java.util.ArrayList;

public class AllAreaData {

    /**
     * The constructor stores the lists it is given and the getters return them as they are, so a
     * caller that changes a returned list changes the one held here.
     */
    ArrayList<AddressProvince> province;
    ArrayList<AddressCity> city;
    ArrayList<AddressArea> area;
    /**
     * Kept as text; nothing in this class parses or compares it.
     */
    String lastmodify;

    public AllAreaData(ArrayList<AddressProvince> province, ArrayList<AddressCity> city, ArrayList<AddressArea> area, String lastmodify) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.lastmodify = lastmodify;
    }

    public ArrayList<AddressProvince> getProvince() {
        return province;
    }

    public void setProvince(ArrayList<AddressProvince> province) {
        this.province = province;
    }

    public ArrayList<AddressCity> getCity() {
        return city;
    }

    public void setCity(ArrayList<AddressCity> city) {
        this.city = city;
    }

    public ArrayList<AddressArea> getArea() {
        return area;
    }

    public void setArea(ArrayList<AddressArea> area) {
        this.area = area;
    }

    public String getLastmodify() {
        return lastmodify;
    }

    public void setLastmodify(String lastmodify) {
        this.lastmodify = lastmodify;
    }
}
