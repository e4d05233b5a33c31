/*
 * Carries a list of MyOnePieceBean as data on top of BaseResponse; the bean type lives in this
 * package, so no import is needed.
 */
package com.nornetia.elohas.api.response;

import java.util.ArrayList;

public class MyOnePieceListResponse extends BaseResponse {
    ArrayList<MyOnePieceBean> data;

    public ArrayList<MyOnePieceBean> getData() {
        return data;
    }

    public void setData(ArrayList<MyOnePieceBean> data) {
        this.data = data;
    }

    public MyOnePieceListResponse(ArrayList<MyOnePieceBean> data) {
        this.data = data;
    }
}
