/*
 * Reply decoded for CommonApiService.getVersion, holding the Version payload in data.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Version;

public class VersionUpdateResponse extends BaseResponse {
    Version data;

    public Version getData() {
        return data;
    }

    public void setData(Version data) {
        this.data = data;
    }
}
