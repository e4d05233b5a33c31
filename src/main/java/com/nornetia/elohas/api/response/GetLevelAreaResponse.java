/*
 * Carries a list of LevelArea as data on top of BaseResponse; data is null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.LevelArea;

import java.util.ArrayList;

public class GetLevelAreaResponse extends BaseResponse {
    ArrayList<LevelArea> data;

    public ArrayList<LevelArea> getData() {
        return data;
    }

    public void setData(ArrayList<LevelArea> data) {
        this.data = data;
    }
}
