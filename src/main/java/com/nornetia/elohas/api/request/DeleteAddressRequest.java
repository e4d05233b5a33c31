/*
 * Sends only the address id, as a string, in param.
 */
package com.nornetia.elohas.api.request;

/**
 * Deletes one of the user's addresses.
 */
public class DeleteAddressRequest extends BaseRequest {

    public DeleteAddressRequest(String addressid) {
        this.param = new Parameter(addressid);
        // Recomputed now that param is set; the base sign covered no param.
        this.sign = getSign();
    }

    class Parameter {
        String addressid;

        Parameter(String addressid) {
            this.addressid = addressid;
        }
    }
}
