/*
 * Holds the WeChat profile gathered at sign-in, which WXLoginParamter carries as its data. With
 * only a constructor and no getters, its seven values are fixed once built.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * WeChat user info from the sign-in.
 */
public class WxUserInfo implements Serializable {

    String openid;
    String unionid;
    String country;
    String city;
    String gender;
    String nickname;
    String icon;

    public WxUserInfo(String openid, String unionid, String country, String city,
            String gender, String nickname, String icon) {
        this.openid = openid;
        this.unionid = unionid;
        this.country = country;
        this.city = city;
        this.gender = gender;
        this.nickname = nickname;
        this.icon = icon;
    }
}
