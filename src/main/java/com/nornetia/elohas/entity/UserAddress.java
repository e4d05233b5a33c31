/*
 * Holds one saved address of the user: contact name and phone, province, city and area each as an
 * id plus a display name, the street address, the terminal number and the default flag.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Address of the user; terminal_no is set when it is an e-station.
 */
public class UserAddress implements Serializable {

    /**
     * An int, unlike the String ids of the province, city and area.
     */
    int addressid;
    String nickname;
    String phone;
    String provinceId;
    String provinceName;
    String cityId;
    String cityName;
    String areaId;
    String areaName;
    String address;
    String terminal_no;
    /**
     * A String rather than a boolean, so it has to be compared as text.
     */
    String isDef;

    public int getAddressid() {
        return addressid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public String getTerminal_no() {
        return terminal_no;
    }

    public String getIsDef() {
        return isDef;
    }
}
