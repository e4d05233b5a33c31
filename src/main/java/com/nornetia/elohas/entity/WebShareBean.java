/*
 * Holds share content: a title, text, a picture and a link, with a getter and setter for each.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebShareBean implements Serializable{

    String title;
    String content;
    /**
     * Gson reads and writes this field under the JSON key share_pic; title and content use their
     * field names as keys.
     */
    @SerializedName("share_pic")
    String sharePic;
    @SerializedName("share_link")
    String shareLink;

    /**
     * Arguments go in the order title, content, picture, link; all four are strings, so a mix-up
     * is not caught at compile time.
     */
    public WebShareBean(String title, String content, String sharePic, String shareLink) {
        this.title = title;
        this.content = content;
        this.sharePic = sharePic;
        this.shareLink = shareLink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }
}
