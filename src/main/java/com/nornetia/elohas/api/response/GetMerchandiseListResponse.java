/*
 * Carries a list of MerchandiseItem as data on top of BaseResponse; with only the default
 * constructor, data starts null.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.MerchandiseItem;

import java.util.ArrayList;

public class GetMerchandiseListResponse extends BaseResponse {
    ArrayList<MerchandiseItem> data;

    public ArrayList<MerchandiseItem> getData() {
        return data;
    }

    public void setData(ArrayList<MerchandiseItem> data) {
        this.data = data;
    }
}
