/*
 * Describes one recommended product card with an image, title, promotion tip, two prices and a
 * detail link, filled by Gson or by the constructor. The JSON keys differ from the field names:
 * cover_img fills goodsImg, prom_tips fills prompt, sales_price fills realPrice, price fills
 * originalPrice, and detail_link fills detaillink.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecommendedGoods implements Serializable {

    @SerializedName("cover_img")
    String goodsImg;
    String title;
    @SerializedName("prom_tips")
    String prompt;
    @SerializedName("sales_price")
    float realPrice;
    @SerializedName("price")
    float originalPrice;
    @SerializedName("detail_link")
    String detaillink;

    /**
     * The constructor takes realPrice before originalPrice. Both are floats, so swapping them
     * compiles and would show, say, 59.0 as the sale price instead of 39.0.
     */
    public RecommendedGoods(String goodsImg, String title, String prompt, float realPrice, float originalPrice, String
            detaillink) {
        this.goodsImg = goodsImg;
        this.title = title;
        this.prompt = prompt;
        this.realPrice = realPrice;
        this.originalPrice = originalPrice;
        this.detaillink = detaillink;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDetaillink() {
        return detaillink;
    }

    public void setDetaillink(String detaillink) {
        this.detaillink = detaillink;
    }
}
