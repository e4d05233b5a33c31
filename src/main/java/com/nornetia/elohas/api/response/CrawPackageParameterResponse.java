/*
 * Carries a list of CrawPackageParameter as data on top of BaseResponse; the constructor and
 * setData store the list reference as passed, without copying.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.CrawPackageParameter;

import java.util.ArrayList;

public class CrawPackageParameterResponse extends BaseResponse {
    ArrayList<CrawPackageParameter> data;

    public CrawPackageParameterResponse(ArrayList<CrawPackageParameter> data) {
        this.data = data;
    }

    public ArrayList<CrawPackageParameter> getData() {
        return data;
    }

    public void setData(ArrayList<CrawPackageParameter> data) {
        this.data = data;
    }
}
