/*
 * Sends the page number and page size, both chosen by the caller rather than fixed in param.
 */
package com.nornetia.elohas.api.request;

/**
 * One page of courier messages.
 */
public class GetExpressInfoRequest extends BaseRequest {

    public GetExpressInfoRequest(int page, int pageSize) {
        this.param = new Parameter(page, pageSize);
        // Signs again over the filled param.
        this.sign = getSign();
    }

    class Parameter {
        int page;
        int pageSize;

        Parameter(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }
    }
}
