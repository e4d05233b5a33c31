/*
 * Holds a courier's profile as read by Gson: an avatar URL, company and name, a user id, several
 * counters, a float rating, a phone number and a list of rate tags. serviceTimes, serveMeTimes and
 * elapsedDays have getters but no setters, so outside this package they can only be set by
 * deserialization.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No constructor is declared, so instances come from the default one. Any counter or rating
 * missing from the JSON stays 0, and any string or list stays null.
 */
public class CourierInfoBean implements Serializable {

    String headimg;
    String companyName;
    String postmanName;
    int postmanUid;
    int packageTimes;
    int elapsedDays;
    int serveMeTimes;
    int serviceTimes;
    float rateScore;
    String phone;
    /**
     * Gson reads the JSON key rateTag, singular, into this list, whose field name differs.
     */
    @SerializedName("rateTag")
    ArrayList<RateTag> rateTags;

    public int getServiceTimes() {
        return serviceTimes;
    }

    public int getServeMeTimes() {
        return serveMeTimes;
    }

    public int getElapsedDays() {
        return elapsedDays;
    }

    public int getPostmanUid() {
        return postmanUid;
    }

    public void setPostmanUid(int postmanUid) {
        this.postmanUid = postmanUid;
    }

    public String getPostmanName() {
        return postmanName;
    }

    public void setPostmanName(String postmanName) {
        this.postmanName = postmanName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public float getRateScore() {
        return rateScore;
    }

    public void setRateScore(float rateScore) {
        this.rateScore = rateScore;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getPackageTimes() {
        return packageTimes;
    }

    public void setPackageTimes(int packageTimes) {
        this.packageTimes = packageTimes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<RateTag> getRateTags() {
        return rateTags;
    }

    public void setRateTags(ArrayList<RateTag> rateTags) {
        this.rateTags = rateTags;
    }
}
