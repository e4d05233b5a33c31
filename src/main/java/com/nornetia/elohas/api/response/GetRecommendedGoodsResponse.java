/*
 * Carries a list of RecommendedGoods as data on top of BaseResponse; data starts null under the
 * default constructor.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.RecommendedGoods;

import java.util.ArrayList;

public class GetRecommendedGoodsResponse extends BaseResponse {
    ArrayList<RecommendedGoods> data;

    public ArrayList<RecommendedGoods> getData() {
        return data;
    }

    public void setData(ArrayList<RecommendedGoods> data) {
        this.data = data;
    }
}
