/*
 * Request carrying one version value, jsVer, signed after the parameter is built. The request
 * class itself implements Serializable.
 */
package com.nornetia.elohas.api.request;

import java.io.Serializable;

/**
 * 获取爬虫脚本的请求
 */
public class GetCrawlScriptRequest extends BaseRequest implements Serializable{

    public GetCrawlScriptRequest(String js_ver) {
        this.param = new Parameter(js_ver);
        // param is set first so that getSign() runs with it in place.
        this.sign = getSign();
    }

    class Parameter {
        String jsVer;

        public Parameter(String js_ver) {
            this.jsVer = js_ver;
        }

        public String getJsVer() {
            return jsVer;
        }

        public void setJsVer(String jsVer) {
            this.jsVer = jsVer;
        }
    }

}
