/*
 * Carries home-screen settings read by Gson. It holds lists of IconBean and HomeModel entries,
 * domain and scheme string lists, two URLs and a nested BizData with two more URLs. The three
 * constructors fill growing sets of these fields, while bizUrls comes only from Gson or
 * setBizUrls.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeConfigData implements Serializable {

    /**
     * Gson reads the key quick_lanch, spelled as the JSON has it, into this list.
     */
    @SerializedName("quick_lanch")
    ArrayList<IconBean> iconBeens;
    @SerializedName("model_switch")
    ArrayList<HomeModel> homeModels;
    @SerializedName("domain_wlist")
    ArrayList<String> domainWhiteList;
    @SerializedName("scheme_wlist")
    ArrayList<String> schemeWhiteList;
    @SerializedName("onep_lucky_url")
    String onePieceRecordUrl;
    @SerializedName("problem_report")
    String reportProblemUrl;

    /**
     * Filled from the JSON object under biz_url. If that key is absent it stays null, since no
     * constructor sets it.
     */
    @SerializedName("biz_url")
    BizData bizUrls;

    /**
     * Leaves both white lists, both URLs and bizUrls null.
     */
    public HomeConfigData(ArrayList<IconBean> iconBeens, ArrayList<HomeModel> homeModels) {
        this.iconBeens = iconBeens;
        this.homeModels = homeModels;
    }

    public HomeConfigData(ArrayList<IconBean> iconBeens, ArrayList<HomeModel> homeModels, ArrayList<String> domainWhiteList, ArrayList<String> schemeWhiteList) {
        this.iconBeens = iconBeens;
        this.homeModels = homeModels;
        this.domainWhiteList = domainWhiteList;
        this.schemeWhiteList = schemeWhiteList;
    }

    /**
     * Sets every field except bizUrls.
     */
    public HomeConfigData(ArrayList<IconBean> iconBeens, ArrayList<HomeModel> homeModels, ArrayList<String> domainWhiteList, ArrayList<String> schemeWhiteList, String onePieceRecordUrl, String reportProblemUrl) {
        this.iconBeens = iconBeens;
        this.homeModels = homeModels;
        this.domainWhiteList = domainWhiteList;
        this.schemeWhiteList = schemeWhiteList;
        this.onePieceRecordUrl = onePieceRecordUrl;
        this.reportProblemUrl = reportProblemUrl;
    }

    public BizData getBizUrls() {
        return bizUrls;
    }

    public void setBizUrls(BizData bizUrls) {
        this.bizUrls = bizUrls;
    }

    public String getReportProblemUrl() {
        return reportProblemUrl;
    }

    public void setReportProblemUrl(String reportProblemUrl) {
        this.reportProblemUrl = reportProblemUrl;
    }

    public String getOnePieceRecordUrl() {
        return onePieceRecordUrl;
    }

    public void setOnePieceRecordUrl(String onePieceRecordUrl) {
        this.onePieceRecordUrl = onePieceRecordUrl;
    }

    public ArrayList<String> getDomainWhiteList() {
        return domainWhiteList;
    }

    public void setDomainWhiteList(ArrayList<String> domainWhiteList) {
        this.domainWhiteList = domainWhiteList;
    }

    public ArrayList<String> getSchemeWhiteList() {
        return schemeWhiteList;
    }

    public void setSchemeWhiteList(ArrayList<String> schemeWhiteList) {
        this.schemeWhiteList = schemeWhiteList;
    }

    public ArrayList<IconBean> getIconBeens() {
        return iconBeens;
    }

    public void setIconBeens(ArrayList<IconBean> iconBeens) {
        this.iconBeens = iconBeens;
    }

    public ArrayList<HomeModel> getHomeModels() {
        return homeModels;
    }

    public void setHomeModels(ArrayList<HomeModel> homeModels) {
        this.homeModels = homeModels;
    }

    /**
     * An inner class, not static, so each instance keeps a hidden reference to the HomeConfigData
     * it belongs to. Java serialization of a BizData therefore also writes that outer object,
     * which is itself Serializable.
     */
    public class BizData implements Serializable{

        /**
         * The JSON key iship_express maps to sendExpress, while coupon is read from a key of its
         * own name.
         */
        @SerializedName("iship_express")
        String sendExpress;
        String coupon;

        public String getSendExpress() {
            return sendExpress;
        }

        public void setSendExpress(String sendExpress) {
            this.sendExpress = sendExpress;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }
    }

}
