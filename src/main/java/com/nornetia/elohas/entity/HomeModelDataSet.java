/*
 * One flat record that Gson fills for any home model item, whatever its kind; fields that a kind
 * does not carry keep Java defaults (0, false or null). Annotated fields read snake_case keys and
 * the others read their own names, so renaming an unannotated field changes which key it reads.
 * There are getters only, so after parsing the object is read-only to callers outside the package.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Element of a home model's data: a free-get item, one-piece item, news item or goods, by the model.
 * Keys as MerchandiseItem, OnePieceBean and RecommendedGoods carry them.
 */
public class HomeModelDataSet implements Serializable {

    int id;
    String title;
    @SerializedName("img_url")
    String imgUrl;
    int status;
    String type;
    /**
     * market_price is parsed into a float, so prices carry float precision; for example, 19.9 is
     * stored as the nearest float.
     */
    @SerializedName("market_price")
    float marketPrice;
    /**
     * The key item_amount lands in number, so getNumber() returns the item amount.
     */
    @SerializedName("item_amount")
    int number;
    /**
     * The apply window times are int, unlike publishTime and serverTime, which are long; a value
     * beyond int range would fail to parse.
     */
    @SerializedName("act_begin_time")
    int applyStartTime;
    @SerializedName("act_end_time")
    int applyEndTime;
    @SerializedName("apply_num")
    int applyNum;
    int point;
    @SerializedName("short_title")
    String shortTitle;
    @SerializedName("detail_url")
    String detailUrl;
    @SerializedName("type_img")
    String typeImgUrl;
    int progress;
    String period;
    @SerializedName("win_num")
    String winNum;
    @SerializedName("win_user")
    String winUser;
    @SerializedName("publish_time")
    long publishTime;
    /**
     * is_win and is_join map to win and join; a missing key leaves both false.
     */
    @SerializedName("is_win")
    boolean win;
    @SerializedName("is_join")
    boolean join;
    @SerializedName("comment_count")
    int commentCount;
    @SerializedName("server_time")
    long serverTime;
    /**
     * expressNo, expressCompany and expressCode have no annotation, so the keys must be these
     * exact camelCase names.
     */
    String expressNo;
    String expressCompany;
    String expressCode;
    @SerializedName("short_name")
    String shortName;
    /**
     * The news fields from newsImgUrl through commentNum also read their own camelCase names;
     * commentNum is separate from comment_count above.
     */
    String newsImgUrl;
    String newsTitle;
    String content;
    int readNum;
    int likeNum;
    String pubTime;
    int commentNum;
    /**
     * Goods keys: cover_img fills goodsImg, prom_tips fills prompt and sales_price fills
     * realPrice, while price reads the plain key price.
     */
    @SerializedName("cover_img")
    String goodsImg;
    @SerializedName("prom_tips")
    String prompt;
    @SerializedName("sales_price")
    float realPrice;
    float price;
    /**
     * detail_link fills detailink, a separate field from detailUrl (key detail_url); the getter
     * keeps the spelling getDetailink.
     */
    @SerializedName("detail_link")
    String detailink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public int getNumber() {
        return number;
    }

    public int getApplyStartTime() {
        return applyStartTime;
    }

    public int getApplyEndTime() {
        return applyEndTime;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public int getPoint() {
        return point;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getTypeImgUrl() {
        return typeImgUrl;
    }

    public int getProgress() {
        return progress;
    }

    public String getPeriod() {
        return period;
    }

    public String getWinNum() {
        return winNum;
    }

    public String getWinUser() {
        return winUser;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public boolean isWin() {
        return win;
    }

    public boolean isJoin() {
        return join;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getShortName() {
        return shortName;
    }

    public String getNewsImgUrl() {
        return newsImgUrl;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getContent() {
        return content;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getPubTime() {
        return pubTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getPrompt() {
        return prompt;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public float getPrice() {
        return price;
    }

    public String getDetailink() {
        return detailink;
    }
}
