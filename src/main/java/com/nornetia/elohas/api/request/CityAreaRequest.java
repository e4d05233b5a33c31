/*
 * Request for city areas, carrying the given lastmodify value, signed after the parameter is
 * built.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取城市地区接口
 */
public class CityAreaRequest extends BaseRequest {

    public CityAreaRequest(String last_modify) {
        // param is set before getSign() is called, so getSign runs with the parameter already in
        // place.
        this.param = new Parameter(last_modify);
        this.sign = getSign();
    }

    class Parameter {
        String lastmodify;

        public Parameter(String lastmodify) {
            this.lastmodify = lastmodify;
        }

        public String getLastmodify() {
            return lastmodify;
        }

        public void setLastmodify(String lastmodify) {
            this.lastmodify = lastmodify;
        }
    }
}
