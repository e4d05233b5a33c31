/*
 * Request carrying one transmit string, signed after the parameter is built.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取直通浏览的token即transmit请求
 */
public class GetWebTokenRequest extends BaseRequest {

    public GetWebTokenRequest(String transmit) {
        // param is set before getSign() is called, so getSign runs with the parameter already in
        // place.
        this.param = new Parameter(transmit);
        this.sign = getSign();
    }

    class Parameter {
        String transmit;

        public Parameter(String transmit) {
            this.transmit = transmit;
        }

        public String getTransmit() {
            return transmit;
        }

        public void setTransmit(String transmit) {
            this.transmit = transmit;
        }
    }

}
