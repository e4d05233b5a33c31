/*
 * Holds two float money amounts and a list of SnatchCoinLog entries. Gson binds totalMoney and
 * usableMoney only to keys with those exact names, while logList comes from log_list. Nothing here
 * checks that usableMoney stays at or below totalMoney, and the list is kept by reference.
 */
package com.nornetia.elohas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SnatchCoinData implements Serializable {
    float totalMoney;
    float usableMoney;
    @SerializedName("log_list")
    ArrayList<SnatchCoinLog> logList;

    public SnatchCoinData(float totalMoney, float usableMoney, ArrayList<SnatchCoinLog> logList) {
        this.totalMoney = totalMoney;
        this.usableMoney = usableMoney;
        this.logList = logList;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public float getUsableMoney() {
        return usableMoney;
    }

    public void setUsableMoney(float usableMoney) {
        this.usableMoney = usableMoney;
    }

    public ArrayList<SnatchCoinLog> getLogList() {
        return logList;
    }

    public void setLogList(ArrayList<SnatchCoinLog> logList) {
        this.logList = logList;
    }
}
