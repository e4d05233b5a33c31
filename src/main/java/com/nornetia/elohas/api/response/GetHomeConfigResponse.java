/*
 * Carries one HomeConfigData as data on top of BaseResponse, supplied through the constructor or
 * replaced later with setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.HomeConfigData;

/**
 * 首页配置
 */
public class GetHomeConfigResponse extends BaseResponse {

    HomeConfigData data;

    public GetHomeConfigResponse(HomeConfigData data) {
        this.data = data;
    }

    public HomeConfigData getData() {
        return data;
    }

    public void setData(HomeConfigData data) {
        this.data = data;
    }
}
