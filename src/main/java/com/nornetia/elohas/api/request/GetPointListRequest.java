/*
 * Sends the token, page and type with a fixed page size of 10. This token is the one passed in,
 * apart from the cached common token.
 */
package com.nornetia.elohas.api.request;

/**
 * One page of the point history of a type.
 */
public class GetPointListRequest extends BaseRequest {

    public GetPointListRequest(String token, int page, String type) {
        this.param = new Parameter(token, page, type);
        this.sign = getSign();
    }

    class Parameter {
        String token;
        int page;
        String type;
        int pageSize = 10;

        Parameter(String token, int page, String type) {
            this.token = token;
            this.page = page;
            this.type = type;
        }
    }
}
