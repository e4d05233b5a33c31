/*
 * Carries a list of MyFreeGetItem as data on top of BaseResponse; data starts null under the
 * default constructor.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.MyFreeGetItem;

import java.util.ArrayList;

public class MyFreeGetResponse extends BaseResponse {
    ArrayList<MyFreeGetItem> data;

    public ArrayList<MyFreeGetItem> getData() {
        return data;
    }

    public void setData(ArrayList<MyFreeGetItem> data) {
        this.data = data;
    }
}
