/*
 * Carries a List of Estation as data on top of BaseResponse, typed as the List interface rather
 * than ArrayList.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Estation;

import java.util.List;

public class EstationListResponse extends BaseResponse {
    List<Estation> data;

    public List<Estation> getData() {
        return data;
    }

    public void setData(List<Estation> data) {
        this.data = data;
    }

    public EstationListResponse(List<Estation> data) {
        this.data = data;
    }
}
