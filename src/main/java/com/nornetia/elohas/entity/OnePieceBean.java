/*
 * Holds one listing entry with its progress, status, draw period, winner details, timestamps and
 * optional express-shipping fields. It is filled either by Gson from JSON or by one of three
 * constructors. @SerializedName fields map snake_case JSON keys onto camelCase fields, while
 * unannotated fields such as expressNo match only JSON keys spelled exactly like the Java field.
 * The int status field is meant to hold one of the STATUS_* codes, but the constructors and
 * setters store any value without checking. Extending the adapter library's MultiItemEntity lets
 * instances be used as items of that library's multi-type lists.
 */
package com.nornetia.elohas.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class OnePieceBean extends MultiItemEntity {
    /**
     * The status codes are chained from STATUS_ABOUT_TO_PUBLISH, so they are 0, 1, 2 and 3 for
     * about-to-publish, in-progress, published and closed. Changing the base shifts all four: a
     * base of 10 would make STATUS_CLOSED 13.
     */
    public static final int STATUS_ABOUT_TO_PUBLISH = 0;
    public static final int STATUS_IN_PROGRESS = STATUS_ABOUT_TO_PUBLISH + 1;
    public static final int STATUS_PUBLISHED = STATUS_ABOUT_TO_PUBLISH + 2;
    public static final int STATUS_CLOSED = STATUS_ABOUT_TO_PUBLISH + 3;
    /**
     * These string type keys are separate from the int status codes. No field of this class stores
     * them, and they are exposed only through the static getters below.
     */
    public static final String TYPE_IN_PROGRESS = "process";
    public static final String TYPE_COMPLETE = "complete";

    int id;
    String title;
    /**
     * Gson fills this field from the JSON key img_url. Renaming the Java field does not change
     * that mapping, but editing the annotation does.
     */
    @SerializedName("img_url")
    String imgUrl;
    int progress;
    int status;
    String period;
    @SerializedName("win_num")
    String winNum;
    @SerializedName("win_user")
    String winUser;
    @SerializedName("publish_time")
    long publishTime;
    @SerializedName("is_win")
    boolean isWin;
    @SerializedName("is_join")
    boolean isJoin;
    @SerializedName("comment_count")
    int commentCount;
    /**
     * This value is stored as received, alongside publishTime. The class does no unit conversion
     * and no comparison between the two.
     */
    @SerializedName("server_time")
    long serverTime;

    String expressNo;
    String expressCompany;
    String expressCode;

    @SerializedName("short_name")
    String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * Static accessors like this one just return the constants, so they can be called without an
     * instance and carry no per-object state.
     */
    public static int getStatusClosed() {
        return STATUS_CLOSED;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    /**
     * This is the shortest constructor, and it leaves expressNo, expressCompany, expressCode and
     * shortName null.
     */
    public OnePieceBean(int id, String title, String imgUrl, int
            progress, int status, String period, String winNum, String winUser, long publishTime, boolean isWin, boolean
                                isJoin, int commentCount, long serverTime) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.progress = progress;
        this.status = status;
        this.period = period;
        this.winNum = winNum;
        this.winUser = winUser;
        this.publishTime = publishTime;
        this.isWin = isWin;
        this.isJoin = isJoin;
        this.commentCount = commentCount;
        this.serverTime = serverTime;
    }

    /**
     * This constructor adds the three express fields but still leaves shortName null.
     */
    public OnePieceBean(int id, String title, String imgUrl, int
            progress, int status, String period, String winNum, String winUser, long publishTime, boolean isWin, boolean
                                isJoin, int commentCount, long serverTime, String expressNo, String expressCompany, String expressCode) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.progress = progress;
        this.status = status;
        this.period = period;
        this.winNum = winNum;
        this.winUser = winUser;
        this.publishTime = publishTime;
        this.isWin = isWin;
        this.isJoin = isJoin;
        this.commentCount = commentCount;
        this.serverTime = serverTime;
        this.expressNo = expressNo;
        this.expressCompany = expressCompany;
        this.expressCode = expressCode;
    }

    /**
     * This constructor sets every declared field, so its argument order must match exactly. Many
     * neighbouring parameters share a type, so swapping winNum and winUser, for example, still
     * compiles.
     */
    public OnePieceBean(int id, String title, String imgUrl, int
            progress, int status, String period, String winNum, String winUser, long publishTime, boolean isWin, boolean
                                isJoin, int commentCount, long serverTime, String expressNo, String expressCompany, String expressCode, String shortName) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.progress = progress;
        this.status = status;
        this.period = period;
        this.winNum = winNum;
        this.winUser = winUser;
        this.publishTime = publishTime;
        this.isWin = isWin;
        this.isJoin = isJoin;
        this.commentCount = commentCount;
        this.serverTime = serverTime;
        this.expressNo = expressNo;
        this.expressCompany = expressCompany;
        this.expressCode = expressCode;
        this.shortName = shortName;
    }

    public static int getStatusAboutToPublish() {
        return STATUS_ABOUT_TO_PUBLISH;
    }

    public static int getStatusInProgress() {
        return STATUS_IN_PROGRESS;
    }

    public static int getStatusPublished() {
        return STATUS_PUBLISHED;
    }

    public static String getTypeInProgress() {
        return TYPE_IN_PROGRESS;
    }

    public static String getTypeComplete() {
        return TYPE_COMPLETE;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getWinNum() {
        return winNum;
    }

    public void setWinNum(String winNum) {
        this.winNum = winNum;
    }

    public String getWinUser() {
        return winUser;
    }

    public void setWinUser(String winUser) {
        this.winUser = winUser;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * The boolean accessors follow the isX/setX bean pattern: the field isWin is read by isWin()
     * and written by setWin(). Gson bypasses these and sets the field directly.
     */
    public boolean isWin() {
        return isWin;
    }

    public void setWin(boolean win) {
        isWin = win;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
