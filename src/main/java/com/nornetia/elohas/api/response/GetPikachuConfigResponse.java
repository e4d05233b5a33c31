/*
 * Carries one PikachuConfig as data on top of BaseResponse, null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.PikachuConfig;

public class GetPikachuConfigResponse extends BaseResponse {
    PikachuConfig data;

    public PikachuConfig getData() {
        return data;
    }

    public void setData(PikachuConfig data) {
        this.data = data;
    }
}
