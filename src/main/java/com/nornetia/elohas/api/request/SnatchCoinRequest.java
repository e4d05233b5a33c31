package com.nornetia.elohas.api.request;

/**
 * One page of the balance log of a type.
 */
public class SnatchCoinRequest extends BaseRequest {

    public SnatchCoinRequest(int page, String type) {
        this.param = new Parameter(page, type);
        this.sign = getSign();
    }

    class Parameter {
        int page;
        String type;
        int pageSize = 10;

        Parameter(int page, String type) {
            this.page = page;
            this.type = type;
        }
    }
}
