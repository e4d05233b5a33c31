/*
 * Holds a liked free-get item: goods id, name and image, when it was added, and two counts, num
 * and applyNum, all readable only through getters outside this package.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Liked free-get item.
 */
public class LikeInfo implements Serializable {

    int goodsId;
    String goodsName;
    String imgurl;
    String addTime;
    int num;
    int applyNum;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getNum() {
        return num;
    }

    public int getApplyNum() {
        return applyNum;
    }
}
