/*
 * Carries a list of per-courier entries as data on top of BaseResponse, each entry being the
 * nested Data with the courier's identity, rating, a message text with its creation time and an
 * unread count. Entries are built through the ten-argument constructor and read through plain
 * getters; nothing here sorts, filters or totals them.
 */
package com.nornetia.elohas.api.response;

import java.util.List;

public class GetExpressInfoResponse extends BaseResponse {
    /**
     * Typed as the List interface, so any List implementation handed to the constructor or setData
     * is kept as is.
     */
    List<Data> data;

    /**
     * Static nested class, creatable without an outer GetExpressInfoResponse.
     */
    public static class Data {
        String postmanName;
        int postmanUid;
        int packageTimes;
        String headimg;
        String phone;
        String msg;
        /**
         * Kept as a String with an underscore in its name; the getter and setter follow that name
         * as getCreate_at and setCreate_at.
         */
        String create_at;
        String companyName;
        /**
         * Float here, while CourierInfoResponse.Data stores its score as an int, so values move
         * between the two only with a cast.
         */
        float rateScore;
        int unRead;

        /**
         * Parameters run in field declaration order, from postmanName to unRead; swapping two
         * adjacent ints such as postmanUid and packageTimes still compiles without any error.
         */
        public Data(String postmanName, int postmanUid, int packageTimes, String headimg, String phone, String msg, String create_at, String companyName, float rateScore, int unRead) {
            this.postmanName = postmanName;
            this.postmanUid = postmanUid;
            this.packageTimes = packageTimes;
            this.headimg = headimg;
            this.phone = phone;
            this.msg = msg;
            this.create_at = create_at;
            this.companyName = companyName;
            this.rateScore = rateScore;
            this.unRead = unRead;
        }

        public float getRateScore() {
            return rateScore;
        }

        public void setRateScore(float rateScore) {
            this.rateScore = rateScore;
        }

        public int getPackageTimes() {
            return packageTimes;
        }

        public void setPackageTimes(int packageTimes) {
            this.packageTimes = packageTimes;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPostmanName() {
            return postmanName;
        }

        public void setPostmanName(String postmanName) {
            this.postmanName = postmanName;
        }

        public int getPostmanUid() {
            return postmanUid;
        }

        public void setPostmanUid(int postmanUid) {
            this.postmanUid = postmanUid;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getUnRead() {
            return unRead;
        }

        public void setUnRead(int unRead) {
            this.unRead = unRead;
        }
    }

    public GetExpressInfoResponse(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }


}
