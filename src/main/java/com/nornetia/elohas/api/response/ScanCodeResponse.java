/*
 * Reply decoded for the /user/scanpkg call, carrying an OpenStatus in data beside the inherited
 * base fields.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.OpenStatus;

public class ScanCodeResponse extends BaseResponse {
    OpenStatus data;

    public OpenStatus getData() {
        return data;
    }

    public void setData(OpenStatus data) {
        this.data = data;
    }
}
