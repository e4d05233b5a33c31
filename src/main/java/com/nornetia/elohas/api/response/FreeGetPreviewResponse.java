/*
 * Carries a List of FreeGetPreviewBean as data on top of BaseResponse; the single constructor
 * needs the list, so there is no no-argument instance.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.FreeGetPreviewBean;

import java.util.List;

public class FreeGetPreviewResponse extends BaseResponse {
    List<FreeGetPreviewBean> data;

    public FreeGetPreviewResponse(List<FreeGetPreviewBean> data) {
        this.data = data;
    }

    public List<FreeGetPreviewBean> getData() {
        return data;
    }

    public void setData(List<FreeGetPreviewBean> data) {
        this.data = data;
    }
}
