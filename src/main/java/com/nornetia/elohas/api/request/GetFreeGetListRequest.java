package com.nornetia.elohas.api.request;

/**
 * One page of free-get items of a type, in a group (0 for all).
 */
public class GetFreeGetListRequest extends BaseRequest {

    public GetFreeGetListRequest(int page, String type) {
        this(0, page, type);
    }

    public GetFreeGetListRequest(int groupId, int page, String type) {
        this.param = new Parameter(groupId, page, type);
        this.sign = getSign();
    }

    class Parameter {
        int groupId;
        int page;
        String type;
        int pageSize = 10;

        Parameter(int groupId, int page, String type) {
            this.groupId = groupId;
            this.page = page;
            this.type = type;
        }
    }
}
