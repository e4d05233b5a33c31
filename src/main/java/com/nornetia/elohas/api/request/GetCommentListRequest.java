package com.nornetia.elohas.api.request;

/**
 * One page of the comments on a free-get item.
 */
public class GetCommentListRequest extends BaseRequest {

    public GetCommentListRequest(int id, int page) {
        this.param = new Parameter(id, page);
        this.sign = getSign();
    }

    class Parameter {
        int id;
        int page;
        int pageSize = 10;

        Parameter(int id, int page) {
            this.id = id;
            this.page = page;
        }
    }
}
