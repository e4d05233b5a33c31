/*
 * Carries one CourierInfoBean as data on top of BaseResponse; the constructor requires that bean,
 * so no no-argument constructor exists.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.CourierInfoBean;

public class GetCourierInfoResponse extends BaseResponse {
    CourierInfoBean data;

    public GetCourierInfoResponse(CourierInfoBean data) {
        this.data = data;
    }

    public CourierInfoBean getData() {
        return data;
    }

    public void setData(CourierInfoBean data) {
        this.data = data;
    }
}
