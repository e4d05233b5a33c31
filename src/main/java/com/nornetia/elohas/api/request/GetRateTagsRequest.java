/*
 * Request for the rating tags of one courier, identified by a string postmanUid, signed after the
 * parameter is set.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取可以评论的标签请求
 */

public class GetRateTagsRequest extends BaseRequest {

    public GetRateTagsRequest(String postmanUid) {
        this.param = new Parameter(postmanUid);
        // getSign() is called only after param is assigned.
        this.sign = this.getSign();
    }

    class Parameter {
        String postmanUid;

        public Parameter(String postmanUid) {
            this.postmanUid = postmanUid;
        }

        public String getPostmanUid() {
            return postmanUid;
        }

        public void setPostmanUid(String postmanUid) {
            this.postmanUid = postmanUid;
        }

    }
}
