/*
 * HomeModel holds one home-screen section as Gson reads it from JSON, with SerializedName mapping
 * snake_case keys onto fields and the section's raw entries landing in a list of HomeModelDataSet.
 * The four list getters at the end each walk that same list in order and copy selected fields of
 * every entry into a new display bean, so one section can be shown as free items, OnePieceBean
 * entries, news or recommended goods. The caller picks which conversion to run. The MODEL_*
 * constants hold section code strings, but nothing in this class compares them with a field.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModel implements Serializable {
    @SerializedName("model")
    String modelName;
    @SerializedName("model_code")
    String modelCode;
    @SerializedName("web_link")
    String link;
    @SerializedName("is_webview")
    boolean isWebView;
    @SerializedName("more_link")
    String moreLink;
    String title;
    String icon;
    @SerializedName("is_async")
    boolean isAsync;
    /**
     * Has no SerializedName, so Gson fills it from the JSON key "data". Every converter below
     * iterates it with no null check, so a section whose JSON lacks this key throws
     * NullPointerException on conversion, while an empty array yields an empty result list.
     */
    ArrayList<HomeModelDataSet> data;

    /**
     * Static fields are already skipped by Gson and by Java serialization, so transient changes
     * nothing on these constants.
     */
    public static final transient String MODEL_FREE = "free";
    public static final transient String MODEL_FREE_V2 = "freeV2";
    public static final transient String MODEL_ONE_PIECE = "onep";
    public static final transient String MODEL_NEWS = "news";
    public static final transient String MODEL_REBORN_ONE_PIECE = "yilaibao";

    public static final transient String MODEL_MALL="mall";

    /**
     * Takes every field positionally, in the same order as the field declarations; the modelName
     * argument lands in the field Gson reads from "model".
     */
    public HomeModel(String modelName, String modelCode, String link, boolean isWebView, String moreLink, String title, String icon, boolean isAsync, ArrayList<HomeModelDataSet> data) {
        this.modelName = modelName;
        this.modelCode = modelCode;
        this.link = link;
        this.isWebView = isWebView;
        this.moreLink = moreLink;
        this.title = title;
        this.icon = icon;
        this.isAsync = isAsync;
        this.data = data;
    }

    public static String getModelFree() {
        return MODEL_FREE;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isWebView() {
        return isWebView;
    }

    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public void setAsync(boolean async) {
        isAsync = async;
    }

    public ArrayList<HomeModelDataSet> getData() {
        return data;
    }

    public void setData(ArrayList<HomeModelDataSet> data) {
        this.data = data;
    }

    /**
     * Builds one MerchandiseItem per entry through its 14-argument constructor, so commentCount,
     * restAmount and statusDesc on each result stay at 0 or null. The returned list is new on each
     * call; later changes to it do not touch data.
     */
    public ArrayList<MerchandiseItem> getFreeGetList() {
        ArrayList<MerchandiseItem> items = new ArrayList<>();
        for (HomeModelDataSet item : data) {
            items.add(
                    new MerchandiseItem(
                            item.getId(),
                            item.getTitle(),
                            item.getMarketPrice(),
                            item.getNumber(),
                            item.getApplyStartTime(),
                            item.getApplyEndTime(),
                            item.getApplyNum(),
                            item.getPoint(),
                            item.getImgUrl(),
                            item.getStatus(),
                            item.getShortTitle(),
                            item.getDetailUrl(),
                            item.getType(),
                            item.getTypeImgUrl()
                    ));
        }
        return items;
    }

    /**
     * Copies seventeen values per entry into OnePieceBean, including the server time and the three
     * express delivery fields, so any new OnePieceBean field must be added both here and in
     * HomeModelDataSet.
     */
    public ArrayList<OnePieceBean> getOnePieceList() {
        ArrayList<OnePieceBean> items = new ArrayList<>();
        for (HomeModelDataSet item : data) {
            items.add(
                    new OnePieceBean(
                            item.getId(),
                            item.getTitle(),
                            item.getImgUrl(),
                            item.getProgress(),
                            item.getStatus(),
                            item.getPeriod(),
                            item.getWinNum(),
                            item.getWinUser(),
                            item.getPublishTime(),
                            item.isWin(),
                            item.isJoin(),
                            item.getCommentCount(),
                            item.getServerTime(),
                            item.getExpressNo(),
                            item.getExpressCompany(),
                            item.getExpressCode(),
                            item.getShortName()));
        }
        return items;
    }

    /**
     * Uses the news-specific getters getNewsImgUrl and getNewsTitle rather than getImgUrl and
     * getTitle. The detail link comes from getDetailink, which is a different getter from
     * getDetailUrl used for free items.
     */
    public ArrayList<HomeNewsBean> getNewsBean() {
        ArrayList<HomeNewsBean> beans = new ArrayList<>();
        for (HomeModelDataSet item : data) {
            beans.add(new HomeNewsBean(item.getNewsImgUrl(), item.getNewsTitle(), item.getContent(), item.getReadNum(),
                    item.getLikeNum(), item.getPubTime(), item.getCommentNum(), item.getDetailink()));
        }
        return beans;
    }

    /**
     * Shares getTitle and getDetailink with the other converters but takes the image from
     * getGoodsImg, and passes both getRealPrice and getPrice so the bean carries two prices per
     * entry.
     */
    public ArrayList<RecommendedGoods> getRecommendedGoods() {
        ArrayList<RecommendedGoods> items = new ArrayList<>();
        for (HomeModelDataSet item : data) {
            items.add(new RecommendedGoods(item.getGoodsImg(), item.getTitle(),
                    item.getPrompt(), item.getRealPrice(), item.getPrice(),
                    item.getDetailink()));
        }
        return items;
    }


}
