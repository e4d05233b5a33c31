/*
 * Keeps web URLs, trusted hosts, pay channels, an access token and a luck-bag ad in static fields
 * for the life of the process. Setters replace the values and getters return the stored objects.
 * Nothing is synchronized or persisted.
 */
package com.nornetia.elohas.config;

import android.text.TextUtils;

import com.nornetia.elohas.entity.LuckBagAd;

import java.util.ArrayList;

/**
 * 首页配置下发的网页地址和白名单，进程内保存
 */
public class WebConfig {

    private static ArrayList<String> trustedHosts = new ArrayList<>();
    private static ArrayList<String> payChannels = new ArrayList<>();
    private static String onePieceUrl;
    private static String reportProblemUrl;
    private static String couponUrl;
    private static String sendHistoryUrl;
    private static String accessToken;
    private static LuckBagAd luckBagAd;

    /**
     * Returns the live list, not a copy, so a caller's edits change the stored hosts.
     */
    public static ArrayList<String> getTrustedHosts() {
        return trustedHosts;
    }

    /**
     * A null argument becomes a new empty list, so the list is never null; a non-null list is
     * stored as is, so later changes to it by the caller show through.
     */
    public static void setTrustedHosts(ArrayList<String> hosts) {
        trustedHosts = hosts == null ? new ArrayList<String>() : hosts;
    }

    public static void setPayChannels(ArrayList<String> channels) {
        payChannels = channels == null ? new ArrayList<String>() : channels;
    }

    public static String getOnePieceUrl() {
        return onePieceUrl;
    }

    public static void setOnePieceUrl(String url) {
        onePieceUrl = url;
    }

    public static String getReportProblemUrl() {
        return reportProblemUrl;
    }

    public static void setReportProblemUrl(String url) {
        reportProblemUrl = url;
    }

    public static String getCouponUrl() {
        return couponUrl;
    }

    public static void setCouponUrl(String url) {
        couponUrl = url;
    }

    public static String getSendHistoryUrl() {
        return sendHistoryUrl;
    }

    public static void setSendHistoryUrl(String url) {
        sendHistoryUrl = url;
    }

    /**
     * True only for a non-null, non-empty token; the token itself has no getter.
     */
    public static boolean hasAccessToken() {
        return !TextUtils.isEmpty(accessToken);
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }

    public static LuckBagAd getLuckBagAd() {
        return luckBagAd;
    }

    public static void setLuckBagAd(LuckBagAd ad) {
        luckBagAd = ad;
    }
}
