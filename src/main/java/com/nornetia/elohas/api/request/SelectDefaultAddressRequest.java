/*
 * Carries one address id in an inner Parameter; param is set before getSign() so that the sign
 * step sees it.
 */
package com.nornetia.elohas.api.request;

/**
 * Makes one address the default.
 */
public class SelectDefaultAddressRequest extends BaseRequest {

    public SelectDefaultAddressRequest(String addressid) {
        this.param = new Parameter(addressid);
        this.sign = getSign();
    }

    class Parameter {
        String addressid;

        Parameter(String addressid) {
            this.addressid = addressid;
        }
    }
}
