/*
 * Carries one AllAreaData as data on top of BaseResponse; the only constructor requires that
 * payload up front.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.AllAreaData;

public class AllAreaResponse extends BaseResponse {
    AllAreaData data;

    public AllAreaResponse(AllAreaData data) {
        this.data = data;
    }

    public AllAreaData getData() {
        return data;
    }

    public void setData(AllAreaData data) {
        this.data = data;
    }
}
