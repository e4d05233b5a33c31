/*
 * Reply whose data is a nested serializable Data object of counters; Gson maps each Data field
 * from the JSON key named in its SerializedName annotation.
 */
package com.nornetia.elohas.api.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnReadMessageResponse extends BaseResponse implements Serializable {

    Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Field initializers give every value a default, and because this static class keeps an
     * implicit no-argument constructor, Gson leaves that default in place for any key absent from
     * the JSON.
     */
    public static class Data implements Serializable {

        /**
         * pkg is held as a String, unlike the int counters below, so callers must parse it before
         * doing arithmetic with it.
         */
        @SerializedName("pkg")
        String pkg = "0";
        @SerializedName("reply")
        int reply=0;
        @SerializedName("sys")
        int sys=0;

        @SerializedName("rateNum")
        int rateNum = 0;

        public int getRateNum() {
            return rateNum;
        }

        public void setRateNum(int rateNum) {
            this.rateNum = rateNum;
        }

        public String getPkg() {
            return pkg;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public int getSys() {
            return sys;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }
    }
}
