/*
 * InviteDataBean carries a user's invite data as read from JSON: the invite code and count, the
 * user name, a rules link, text and tips. It also holds four InviteContent holders named smsCont,
 * wxCont, fcCont and qrCont. The object only stores values and has no logic of its own, and it is
 * Serializable, so it can be passed whole between components.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteDataBean implements Serializable{
    /**
     * Except for rulesUrl, no field has a SerializedName, so each field reads the JSON key spelled
     * exactly like it. Renaming a field therefore changes which key it reads.
     */
    String inviteCode;
    /**
     * Held as a String, not a number, so any arithmetic on the count needs parsing first.
     */
    String inviteNum;
    String userName;
    /**
     * The only key here spelled differently from its field: JSON "rules_url".
     */
    @SerializedName("rules_url")
    String rulesUrl;
    String content;
    String tips;
    /**
     * The four InviteContent holders are separate objects with no shared default, so any of them
     * can be null when its key is absent.
     */
    InviteContent smsCont;
    InviteContent wxCont;
    InviteContent fcCont;
    InviteContent qrCont;

    public InviteDataBean(String inviteCode, String inviteNum, String userName, String rulesUrl, String content, String tips, InviteContent smsCont, InviteContent wxCont, InviteContent fcCont, InviteContent qrCont) {
        this.inviteCode = inviteCode;
        this.inviteNum = inviteNum;
        this.userName = userName;
        this.rulesUrl = rulesUrl;
        this.content = content;
        this.tips = tips;
        this.smsCont = smsCont;
        this.wxCont = wxCont;
        this.fcCont = fcCont;
        this.qrCont = qrCont;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(String inviteNum) {
        this.inviteNum = inviteNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRulesUrl() {
        return rulesUrl;
    }

    public void setRulesUrl(String rulesUrl) {
        this.rulesUrl = rulesUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public InviteContent getSmsCont() {
        return smsCont;
    }

    public void setSmsCont(InviteContent smsCont) {
        this.smsCont = smsCont;
    }

    public InviteContent getWxCont() {
        return wxCont;
    }

    public void setWxCont(InviteContent wxCont) {
        this.wxCont = wxCont;
    }

    public InviteContent getFcCont() {
        return fcCont;
    }

    public void setFcCont(InviteContent fcCont) {
        this.fcCont = fcCont;
    }

    public InviteContent getQrCont() {
        return qrCont;
    }

    public void setQrCont(InviteContent qrCont) {
        this.qrCont = qrCont;
    }
}
