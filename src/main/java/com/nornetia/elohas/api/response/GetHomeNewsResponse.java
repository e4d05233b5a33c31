/*
 * Carries a list of HomeNewsBean as data on top of BaseResponse; the constructor and setData store
 * the given list reference directly.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.HomeNewsBean;

import java.util.ArrayList;

public class GetHomeNewsResponse extends BaseResponse {
    ArrayList<HomeNewsBean> data;

    public GetHomeNewsResponse(ArrayList<HomeNewsBean> data) {
        this.data = data;
    }

    public ArrayList<HomeNewsBean> getData() {
        return data;
    }

    public void setData(ArrayList<HomeNewsBean> data) {
        this.data = data;
    }
}
