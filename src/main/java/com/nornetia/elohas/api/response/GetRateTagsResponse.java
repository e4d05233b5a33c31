/*
 * Carries a list of AllRatingTag as data on top of BaseResponse; the constructor requires the list
 * and stores the reference unchanged.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.AllRatingTag;

import java.util.ArrayList;

public class GetRateTagsResponse extends BaseResponse {
    ArrayList<AllRatingTag> data;

    public GetRateTagsResponse(ArrayList<AllRatingTag> data) {
        this.data = data;
    }

    public ArrayList<AllRatingTag> getData() {
        return data;
    }

    public void setData(ArrayList<AllRatingTag> data) {
        this.data = data;
    }
}
