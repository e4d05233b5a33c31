/*
 * Holds one home-page news entry: image, title, body text, read, like and comment counts, publish
 * time and a detail link. All of it is fixed at construction and read back through getters.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * News item of the home page.
 */
public class HomeNewsBean implements Serializable {

    String imgUrl;
    String title;
    String content;
    int readNum;
    int likeNum;
    String pubTime;
    int commentNum;
    String detailink;

    /**
     * Stores the eight arguments as given, in this parameter order, with no checks, so a null
     * string stays null.
     */
    public HomeNewsBean(String imgUrl, String title, String content, int readNum,
            int likeNum, String pubTime, int commentNum, String detailink) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
        this.readNum = readNum;
        this.likeNum = likeNum;
        this.pubTime = pubTime;
        this.commentNum = commentNum;
        this.detailink = detailink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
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

    public String getDetailink() {
        return detailink;
    }
}
