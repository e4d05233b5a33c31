/*
 * Response body for a community query: the inherited BaseResponse fields plus a list of Community
 * entries in data.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Community;

import java.util.ArrayList;

public class QueryCommunityResponse extends BaseResponse {
    private ArrayList<Community> data;

    public ArrayList<Community> getData() {
        return data;
    }

    public void setData(ArrayList<Community> data) {
        this.data = data;
    }
}
