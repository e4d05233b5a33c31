/*
 * Wraps the extra payload of a push message in a single ext_data field. Its inner ExtData carries
 * an action, an int type, a related id, a link, a title and a message id. The TYPE_* ints and the
 * string constants are shared names that callers can compare against, but this class never reads
 * them. The fields ext_data and about_id map to identical JSON keys, while msgId is read from
 * msg_id.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushExtra implements Serializable {
    /**
     * The type codes count up from TYPE_PKG, so they run from 0 to 7; TYPE_POINT, for example, is
     * TYPE_PKG + 7 = 7. Changing TYPE_PKG shifts every code.
     */
    public static final int TYPE_PKG = 0;
    public static final int TYPE_COUPON = TYPE_PKG + 1;
    public static final int TYPE_FREE = TYPE_PKG + 2;
    public static final int TYPE_ONE_YUAN_BUY = TYPE_PKG + 3;
    public static final int TYPE_SYS_NOTIFY = TYPE_PKG + 4;
    public static final int TYPE_PRAISE = TYPE_PKG + 5;
    public static final int TYPE_REPLY_SELF = TYPE_PKG + 6;
    public static final int TYPE_POINT = TYPE_PKG + 7;

    public static final String WEB = "web";
    public static final String FREE_LIST_PROCESS = "free_list_process";
    public static final String FREE_LIST_COMPLETE = "free_list_complete";
    public static final String FREE_LIST_COMING = "free_list_coming";
    public static final String FREE_DETAIL = "free_detail";
    public static final String FREE_COMMENT = "free_comment";
    public static final String EXPRESS_IMPORT = "express_import";
    public static final String EXPRESS_ALL = "express_all";
    public static final String PKG_LIST_UNPICK = "pkg_list_unpick";
    public static final String PKG_LIST_ALL = "pkg_list_all";
    public static final String SYS_MSG = "sys_msg";
    public static final String MY_POINT = "my_point";


    ExtData ext_data;

    public PushExtra(ExtData ext_data) {
        this.ext_data = ext_data;
    }

    public ExtData getExt_data() {
        return ext_data;
    }

    public void setExt_data(ExtData ext_data) {
        this.ext_data = ext_data;
    }

    /**
     * ExtData is a non-static inner class, so code that builds one by hand needs an enclosing
     * instance, as in pushExtra.new ExtData(...).
     */
    public class ExtData {
        String action;
        int type;
        String about_id;
        String link;
        String title;
        @SerializedName("msg_id")
        String msgId;

        /**
         * Neither constructor sets action, and action has no setter, so it stays null unless
         * deserialization fills the field.
         */
        public ExtData(int type, String about_id, String link, String title) {
            this.type = type;
            this.about_id = about_id;
            this.link = link;
            this.title = title;
        }

        public ExtData(int type, String about_id, String link, String title, String msgId) {
            this.type = type;
            this.about_id = about_id;
            this.link = link;
            this.title = title;
            this.msgId = msgId;
        }

        public String getAction() {
            return action;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAbout_id() {
            return about_id;
        }

        public void setAbout_id(String about_id) {
            this.about_id = about_id;
        }
    }
}
