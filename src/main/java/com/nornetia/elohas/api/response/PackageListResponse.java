/*
 * Carries a list of PackageBean as data on top of BaseResponse and is marked Serializable; the
 * constructor and setData keep the given list reference.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.PackageBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageListResponse extends BaseResponse implements Serializable {
    ArrayList<PackageBean> data;

    public PackageListResponse(ArrayList<PackageBean> data) {
        this.data = data;
    }

    public ArrayList<PackageBean> getData() {
        return data;
    }

    public void setData(ArrayList<PackageBean> data) {
        this.data = data;
    }
}
