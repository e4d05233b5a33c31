/*
 * Carries a list of CourierMsgBean as data on top of BaseResponse; the required constructor and
 * setData store the list reference without copying.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.CourierMsgBean;

import java.util.ArrayList;

/**
 * 快递员消息列表返回数据
 */
public class PkgMsgListResponse extends BaseResponse {

    ArrayList<CourierMsgBean> data;

    public PkgMsgListResponse(ArrayList<CourierMsgBean> data) {
        this.data = data;
    }

    public ArrayList<CourierMsgBean> getData() {
        return data;
    }

    public void setData(ArrayList<CourierMsgBean> data) {
        this.data = data;
    }
}
