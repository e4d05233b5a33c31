/*
 * Holds the login result. @SerializedName makes Gson map the JSON key jpush_alias to jpushAlias,
 * while token matches by its own name.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Login result: token and push alias.
 */
public class UserToken implements Serializable {

    String token;
    @SerializedName("jpush_alias")
    String jpushAlias;

    public String getToken() {
        return token;
    }

    public String getJpushAlias() {
        return jpushAlias;
    }
}
