/*
 * Holds a single courier profile as the data payload of a BaseResponse, with the profile fields
 * grouped in the nested Data class. The outer constructor and setData take a Data built elsewhere,
 * and neither class declares a no-argument constructor.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.RateTag;

import java.io.Serializable;
import java.util.ArrayList;

public class CourierInfoResponse extends BaseResponse implements Serializable {
    Data data;

    /**
     * Static nested class, so it can be created without an outer CourierInfoResponse instance.
     */
    public static class Data {
        String postmanName;
        String headimg;
        /**
         * Whole-number score, whereas the per-message entries in GetExpressInfoResponse keep their
         * score as a float.
         */
        int rateScore;
        String companyName;
        int packageTimes;
        String phone;
        /**
         * Tags attached to the courier; the list is kept by reference, so later changes the caller
         * makes to it show through getRateTag.
         */
        ArrayList<RateTag> rateTag;

        /**
         * Assigns each argument to the field of the same name with no checks, so null strings or a
         * null tag list are stored as given.
         */
        public Data(String postmanName, String headimg, int rateScore, String companyName, int packageTimes, String phone, ArrayList<RateTag> rateTag) {
            this.postmanName = postmanName;
            this.headimg = headimg;
            this.rateScore = rateScore;
            this.companyName = companyName;
            this.packageTimes = packageTimes;
            this.phone = phone;
            this.rateTag = rateTag;
        }

        public ArrayList<RateTag> getRateTag() {
            return rateTag;
        }

        public void setRateTag(ArrayList<RateTag> rateTag) {
            this.rateTag = rateTag;
        }

        public String getPostmanName() {
            return postmanName;
        }

        public void setPostmanName(String postmanName) {
            this.postmanName = postmanName;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public int getRateScore() {
            return rateScore;
        }

        public void setRateScore(int rateScore) {
            this.rateScore = rateScore;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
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
    }

    public CourierInfoResponse(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
