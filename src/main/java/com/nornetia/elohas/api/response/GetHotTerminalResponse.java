/*
 * Carries a list of HotEstation as data on top of BaseResponse; the only constructor takes that
 * list, so no no-argument instance exists.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.HotEstation;

import java.util.ArrayList;

public class GetHotTerminalResponse extends BaseResponse {
    ArrayList<HotEstation> data;

    public GetHotTerminalResponse(ArrayList<HotEstation> data) {
        this.data = data;
    }

    public ArrayList<HotEstation> getData() {
        return data;
    }

    public void setData(ArrayList<HotEstation> data) {
        this.data = data;
    }
}
