/*
 * Holds a point total, which Gson reads from total_point, and a list of PointHistory records read
 * from the key list. The list is kept by reference and may be null. Serializing this object also
 * requires the PointHistory entries to be serializable.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PointData implements Serializable {
    @SerializedName("total_point")
    int totalPoint;
    ArrayList<PointHistory> list;

    public PointData(int totalPoint, ArrayList<PointHistory> list) {
        this.totalPoint = totalPoint;
        this.list = list;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public ArrayList<PointHistory> getList() {
        return list;
    }

    public void setList(ArrayList<PointHistory> list) {
        this.list = list;
    }
}
