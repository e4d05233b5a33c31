/*
 * Holds data that Gson reads under snake_case keys: a server time and an apply start time, both
 * longs, and a list of image URLs. The constructor sets all three, and each can be replaced
 * through a setter.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreeGetPreviewBean {

    /**
     * Kept as a raw long. Nothing here states its unit or compares it with applyStartTime.
     */
    @SerializedName("server_time")
    long serverTime;
    @SerializedName("apply_start_time")
    long applyStartTime;
    @SerializedName("img_url")
    List<String> imgUrls;

    public FreeGetPreviewBean(long serverTime, long applyStartTime, List<String> imgUrls) {
        this.serverTime = serverTime;
        this.applyStartTime = applyStartTime;
        this.imgUrls = imgUrls;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(long applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }
}
