/*
 * Extends OnePieceBean with four int fields and a List of strings, mapping three of them to JSON
 * keys through Gson annotations.
 */
package com.nornetia.elohas.api.response;

import com.google.gson.annotations.SerializedName;
import com.nornetia.elohas.entity.OnePieceBean;

import java.util.List;

/**
 * 我的一元抽专用
 */
public class MyOnePieceBean extends OnePieceBean {
    /**
     * Gson maps this field to the key left_unit, as the next two do for total_unit and join_unit;
     * renaming the Java field is harmless, but the annotation strings must match the JSON.
     */
    @SerializedName("left_unit")
    int leftCount;
    @SerializedName("total_unit")
    int totalCount;
    @SerializedName("join_unit")
    int joinUnit;
    /**
     * next and iNums have no annotations, so they use their field names as JSON keys under Gson's
     * default naming.
     */
    int next;
    List<String> iNums;

    /**
     * The first thirteen parameters go straight to the OnePieceBean constructor in the same order;
     * the last five fill this class's own fields.
     */
    public MyOnePieceBean(int id, String title, String image, int status, int type, String startTime, String endTime, String code, long createTime, boolean finished, boolean hidden, int unit, long deadline, int leftCount, int totalCount, int joinUnit, int next, List<String> iNums) {
        super(id, title, image, status, type, startTime, endTime, code, createTime, finished, hidden, unit, deadline);
        this.leftCount = leftCount;
        this.totalCount = totalCount;
        this.joinUnit = joinUnit;
        this.next = next;
        this.iNums = iNums;
    }

    public int getJoinUnit() {
        return joinUnit;
    }

    public void setJoinUnit(int joinUnit) {
        this.joinUnit = joinUnit;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<String> getiNums() {
        return iNums;
    }

    public void setiNums(List<String> iNums) {
        this.iNums = iNums;
    }
}
