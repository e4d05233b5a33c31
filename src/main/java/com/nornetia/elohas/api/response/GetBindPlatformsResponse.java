/*
 * Carries a list of BindPlatformBean as data on top of BaseResponse and is Serializable; the
 * constructor takes the list and stores it as passed.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.BindPlatformBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBindPlatformsResponse extends BaseResponse implements Serializable {
    ArrayList<BindPlatformBean> data;

    public GetBindPlatformsResponse(ArrayList<BindPlatformBean> data) {
        this.data = data;
    }

    public ArrayList<BindPlatformBean> getData() {
        return data;
    }

    public void setData(ArrayList<BindPlatformBean> data) {
        this.data = data;
    }
}
