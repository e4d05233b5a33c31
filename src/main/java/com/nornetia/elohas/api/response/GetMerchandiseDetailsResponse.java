/*
 * Carries one MerchandiseDetails as data on top of BaseResponse, with only the default
 * constructor, so it is null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.MerchandiseDetails;

public class GetMerchandiseDetailsResponse extends BaseResponse {
    MerchandiseDetails data;

    public MerchandiseDetails getData() {
        return data;
    }

    public void setData(MerchandiseDetails data) {
        this.data = data;
    }
}
