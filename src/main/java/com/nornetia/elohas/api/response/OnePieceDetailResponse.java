/*
 * Carries one OnePieceDetailBean as data on top of BaseResponse, given through the required
 * constructor or replaced via setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.OnePieceDetailBean;

public class OnePieceDetailResponse extends BaseResponse {
    OnePieceDetailBean data;

    public OnePieceDetailResponse(OnePieceDetailBean data) {
        this.data = data;
    }

    public OnePieceDetailBean getData() {
        return data;
    }

    public void setData(OnePieceDetailBean data) {
        this.data = data;
    }
}
