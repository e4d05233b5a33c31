/*
 * Carries one PackageDetailBean as data on top of BaseResponse, supplied through the required
 * constructor or replaced with setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.PackageDetailBean;

public class PackageDetailResponse extends BaseResponse {
    PackageDetailBean data;

    public PackageDetailResponse(PackageDetailBean data) {
        this.data = data;
    }

    public PackageDetailBean getData() {
        return data;
    }

    public void setData(PackageDetailBean data) {
        this.data = data;
    }
}
