/*
 * Carries a list of Winner as data on top of BaseResponse, null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Winner;

import java.util.ArrayList;

public class GetWinnerResponse extends BaseResponse {
    ArrayList<Winner> data;

    public ArrayList<Winner> getData() {
        return data;
    }

    public void setData(ArrayList<Winner> data) {
        this.data = data;
    }
}
