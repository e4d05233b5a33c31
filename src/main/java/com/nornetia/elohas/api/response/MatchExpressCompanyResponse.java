/*
 * Carries one ExpressCompanyBean as data on top of BaseResponse and is marked Serializable; the
 * constructor needs the bean and setData can replace it.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.ExpressCompanyBean;

import java.io.Serializable;

public class MatchExpressCompanyResponse extends BaseResponse implements Serializable {
    ExpressCompanyBean data;

    public MatchExpressCompanyResponse(ExpressCompanyBean data) {
        this.data = data;
    }

    public ExpressCompanyBean getData() {
        return data;
    }

    public void setData(ExpressCompanyBean data) {
        this.data = data;
    }
}
