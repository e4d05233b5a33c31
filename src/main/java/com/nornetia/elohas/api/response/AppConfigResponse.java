/*
 * Carries one AppConfigData as data on top of BaseResponse and is marked Serializable; data starts
 * null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.AppConfigData;

import java.io.Serializable;

public class AppConfigResponse extends BaseResponse implements Serializable {
    AppConfigData data;

    public AppConfigData getData() {
        return data;
    }

    public void setData(AppConfigData data) {
        this.data = data;
    }
}
