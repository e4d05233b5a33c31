/*
 * Carries settings read by Gson: two string lists under the JSON keys domain_wlist and
 * scheme_wlist, and a LuckBagAd under lucky_bag.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfigData implements Serializable {

    /**
     * No constructor is declared, so only the default one exists and any of the three fields
     * missing from the JSON stays null.
     */
    @SerializedName("domain_wlist")
    ArrayList<String> domainWhiteList;
    @SerializedName("scheme_wlist")
    ArrayList<String> schemeWhiteList;
    @SerializedName("lucky_bag")
    LuckBagAd luckyBag;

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

    public LuckBagAd getLuckyBag() {
        return luckyBag;
    }

    public void setLuckyBag(LuckBagAd luckyBag) {
        this.luckyBag = luckyBag;
    }
}
