/*
 * Carries one CrawlScript as data on top of BaseResponse, is marked Serializable, and is built
 * only through the constructor that takes that script.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.CrawlScript;

import java.io.Serializable;

public class GetCrawlScriptResponse extends BaseResponse implements Serializable {
    CrawlScript data;

    public GetCrawlScriptResponse(CrawlScript data) {
        this.data = data;
    }

    public CrawlScript getData() {
        return data;
    }

    public void setData(CrawlScript data) {
        this.data = data;
    }
}
