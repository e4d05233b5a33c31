/*
 * Carries one InviteDataBean as data on top of BaseResponse, set by the required constructor or by
 * setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.InviteDataBean;

public class InviteInfoResponse extends BaseResponse {
    InviteDataBean data;

    public InviteInfoResponse(InviteDataBean data) {
        this.data = data;
    }

    public InviteDataBean getData() {
        return data;
    }

    public void setData(InviteDataBean data) {
        this.data = data;
    }
}
