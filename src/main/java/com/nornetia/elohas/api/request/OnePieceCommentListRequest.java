package com.nornetia.elohas.api.request;

/**
 * One page of the comments on a one-piece item.
 */
public class OnePieceCommentListRequest extends BaseRequest {

    public OnePieceCommentListRequest(int id, int page) {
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
