package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * City with its pinyin, which the city list fills in for sorting.
 */
public class CityWithPinyin implements Serializable {

    String name;
    String pinyin;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
