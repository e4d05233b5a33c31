/*
 * Carries one PointData object, not a list, as data on top of BaseResponse.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.PointData;

public class GetPointListResponse extends BaseResponse {

    PointData data;

    public PointData getData() {
        return data;
    }

    public void setData(PointData data) {
        this.data = data;
    }
}
