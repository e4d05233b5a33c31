/*
 * Carries one OnePiecePayInfo as data on top of BaseResponse, null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.OnePiecePayInfo;

public class OnePieceAliPayResponse extends BaseResponse {
    OnePiecePayInfo data;

    public OnePiecePayInfo getData() {
        return data;
    }

    public void setData(OnePiecePayInfo data) {
        this.data = data;
    }
}
