/*
 * Records one snatch-coin balance change: a remark, its creation time, the amount changed as a
 * float, and a type string.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Snatch-coin balance change record.
 */
public class SnatchCoinLog implements Serializable {

    String remark;
    String createTime;
    float moneyCharge;
    String type;

    public String getRemark() {
        return remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public float getMoneyCharge() {
        return moneyCharge;
    }

    public String getType() {
        return type;
    }
}
