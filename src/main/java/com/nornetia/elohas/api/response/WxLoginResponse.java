/*
 * Wraps a WxUserToken payload on top of the inherited BaseResponse fields.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.WxUserToken;

public class WxLoginResponse extends BaseResponse {

    WxUserToken data;

    /**
     * Being the only constructor, it removes the implicit no-argument one, so a token must be
     * given.
     */
    public WxLoginResponse(WxUserToken data) {
        this.data = data;
    }

    public WxUserToken getData() {
        return data;
    }

    public void setData(WxUserToken data) {
        this.data = data;
    }
}
