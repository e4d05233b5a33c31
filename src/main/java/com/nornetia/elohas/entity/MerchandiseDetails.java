package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Free-get merchandise being applied for, or queried by id before its detail opens.
 */
public class MerchandiseDetails implements Serializable {

    int id;
    @SerializedName("detail_url")
    String detailUrl;
    @SerializedName("comment_count")
    int commentCount;

    public int getId() {
        return id;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
