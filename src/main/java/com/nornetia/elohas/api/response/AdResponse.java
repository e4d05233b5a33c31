/*
 * Carries a list of AdvertisementOutput as data on top of BaseResponse; with no declared
 * constructor, data is null until setData is called.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.AdvertisementOutput;

import java.util.ArrayList;

public class AdResponse extends BaseResponse {
    ArrayList<AdvertisementOutput> data;

    public ArrayList<AdvertisementOutput> getData() {
        return data;
    }

    public void setData(ArrayList<AdvertisementOutput> data) {
        this.data = data;
    }
}
