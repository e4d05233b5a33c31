/*
 * Passes either a login or a bind parameter entity straight through as param, with no wrapper
 * class, and then computes sign.
 */
package com.nornetia.elohas.api.request;

import com.nornetia.elohas.entity.WXBindParameter;
import com.nornetia.elohas.entity.WXLoginParamter;

public class WxBindRequest extends BaseRequest {

    public WxBindRequest(WXLoginParamter param) {
        this.param = param;
        this.sign = getSign();
    }

    public WxBindRequest(WXBindParameter param) {
        this.param = param;
        this.sign = getSign();
    }

}
