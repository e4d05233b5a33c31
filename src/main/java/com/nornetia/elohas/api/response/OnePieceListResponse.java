/*
 * Carries a list of the base OnePieceBean as data, unlike MyOnePieceListResponse, which holds the
 * MyOnePieceBean subclass.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.OnePieceBean;

import java.util.ArrayList;

public class OnePieceListResponse extends BaseResponse {
    ArrayList<OnePieceBean> data;

    public OnePieceListResponse(ArrayList<OnePieceBean> data) {
        this.data = data;
    }

    public ArrayList<OnePieceBean> getData() {
        return data;
    }

    public void setData(ArrayList<OnePieceBean> data) {
        this.data = data;
    }
}
