/*
 * Holds a login response: a token, a push alias and a needBind flag, which Gson maps from the keys
 * token, jpush_alias and need_bind.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

public class WxUserToken {

    String token;
    @SerializedName("jpush_alias")
    String jPushAlias;
    /**
     * Because this is a primitive it can never be null; if the JSON has no need_bind key, Gson
     * leaves it at the default false.
     */
    @SerializedName("need_bind")
    boolean needBind;

    public WxUserToken(String token, String jPushAlias, boolean needBind) {
        this.token = token;
        this.jPushAlias = jPushAlias;
        this.needBind = needBind;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getjPushAlias() {
        return jPushAlias;
    }

    public void setjPushAlias(String jPushAlias) {
        this.jPushAlias = jPushAlias;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public void setNeedBind(boolean needBind) {
        this.needBind = needBind;
    }
}
