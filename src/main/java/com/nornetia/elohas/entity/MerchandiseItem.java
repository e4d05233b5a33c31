/*
 * MerchandiseItem is filled either by Gson, which renames keys such as title to name and
 * market_price to price, or by HomeModel.getFreeGetList through the 14-argument constructor.
 * Status is a plain int whose defined codes run from 0 to 4 in the STATUS_* constants, and type is
 * a string with the two TYPE_* values. The static status getters just return those same constants.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 列表项中对应的商品的抽象
 */
public class MerchandiseItem implements Serializable{
    /**
     * Carries no annotation, so it reads the JSON key "id".
     */
    int id;
    @SerializedName("title")
    String name;
    /**
     * Stored as float, which keeps about seven significant digits, so a price such as 123456.78 is
     * not held exactly.
     */
    @SerializedName("market_price")
    float price;
    @SerializedName("item_amount")
    int number;
    /**
     * Both times are int with no unit shown; a JSON number above 2,147,483,647 cannot be read into
     * either field.
     */
    @SerializedName("act_begin_time")
    int applyStartTime;
    @SerializedName("act_end_time")
    int applyEndTime;
    @SerializedName("apply_num")
    int applyNum;
    int point;
    @SerializedName("img_url")
    String imgUrl;
    int status;
    @SerializedName("short_title")
    String shortName;
    @SerializedName("detail_url")
    String detailUrl;
    String type;
    @SerializedName("type_img")
    String typeImgUrl;
    /**
     * Neither constructor assigns commentCount, restAmount or statusDesc, so only Gson or the
     * setters fill them; built instances keep 0, 0 and null.
     */
    @SerializedName("comment_count")
    int commentCount;
    @SerializedName("rest_amount")
    int restAmount;
    @SerializedName("status_desc")
    String statusDesc;

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getRestAmount() {
        return restAmount;
    }

    public void setRestAmount(int restAmount) {
        this.restAmount = restAmount;
    }

    /**
     * Possible values of type, compared as exact, case-sensitive strings.
     */
    public static final String TYPE_RP="RP";
    public static final String TYPE_SPEED="SPEED";


    //即将开始
    public static final int STATUS_ABOUT_TO_BEGIN=0;
    //立即申请
    public static final int STATUS_APPLY_NOW=1;
    //申请结束
    public static final int STATUS_APPLY_TERMINATED=2;
    //已申请
    public static final int STATUS_APPLIED=3;
    //发布中奖
    public static final int STATUS_PUBLISH_WINNERS=4;


    /**
     * The shorter form also leaves detailUrl, type and typeImgUrl null, on top of the fields no
     * constructor sets.
     */
    public MerchandiseItem(int id, String name, float price, int number, int applyStartTime, int applyEndTime, int applyNum, int point, String imgUrl, int status, String shortName) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.number = number;
        this.applyStartTime = applyStartTime;
        this.applyEndTime = applyEndTime;
        this.applyNum = applyNum;
        this.point = point;
        this.imgUrl = imgUrl;
        this.status = status;
        this.shortName = shortName;
    }

    /**
     * This is the form HomeModel.getFreeGetList uses; its argument order must match that call,
     * since several neighbouring parameters share a type and a swap would still compile.
     */
    public MerchandiseItem(int id, String name, float price, int number, int applyStartTime, int applyEndTime, int applyNum, int point, String imgUrl, int status, String shortName, String detailUrl,String type,String typeImgUrl) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.number = number;
        this.applyStartTime = applyStartTime;
        this.applyEndTime = applyEndTime;
        this.applyNum = applyNum;
        this.point = point;
        this.imgUrl = imgUrl;
        this.status = status;
        this.shortName = shortName;
        this.detailUrl = detailUrl;
        this.type = type;
        this.typeImgUrl = typeImgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeImgUrl() {
        return typeImgUrl;
    }

    public void setTypeImgUrl(String typeImgUrl) {
        this.typeImgUrl = typeImgUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Each static getter returns the matching public constant unchanged.
     */
    public static int getStatusAboutToBegin() {
        return STATUS_ABOUT_TO_BEGIN;
    }

    public static int getStatusApplyNow() {
        return STATUS_APPLY_NOW;
    }

    public static int getStatusApplyTerminated() {
        return STATUS_APPLY_TERMINATED;
    }

    public static int getStatusApplied() {
        return STATUS_APPLIED;
    }

    public static int getStatusPublishWinners() {
        return STATUS_PUBLISH_WINNERS;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(int applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public int getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(int applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
