/*
 * Carries a list of Express as data on top of BaseResponse; data stays null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Express;

import java.util.ArrayList;

public class GetExpressListResponse extends BaseResponse {
    ArrayList<Express> data;

    public ArrayList<Express> getData() {
        return data;
    }

    public void setData(ArrayList<Express> data) {
        this.data = data;
    }
}
