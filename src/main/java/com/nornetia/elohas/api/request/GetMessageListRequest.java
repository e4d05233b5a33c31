package com.nornetia.elohas.api.request;

/**
 * One page of messages of a type: SYS, PKG, LIKE or REPLY.
 */
public class GetMessageListRequest extends BaseRequest {

    public GetMessageListRequest(String type, int page) {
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
