package com.nornetia.elohas.api.request;

/**
 * One page of the user's packages; type lists states, comma-separated.
 */
public class PackageListRequest extends BaseRequest {

    public PackageListRequest(String type, int page) {
        this.param = new Parameter(type, page);
        this.sign = getSign();
    }

    class Parameter {
        String type;
        int page;
        int pageSize = 10;

        Parameter(String type, int page) {
            this.type = type;
            this.page = page;
        }
    }
}
