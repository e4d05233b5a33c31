/*
 * Carries a list of LikeInfo as data on top of BaseResponse, null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.LikeInfo;

import java.util.ArrayList;

public class GetLikeInfoResponse extends BaseResponse {
    ArrayList<LikeInfo> data;

    public ArrayList<LikeInfo> getData() {
        return data;
    }

    public void setData(ArrayList<LikeInfo> data) {
        this.data = data;
    }
}
