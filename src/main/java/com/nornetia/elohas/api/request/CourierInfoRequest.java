/*
 * Request for a courier's information by postmanUid, with a boolean isGetTag flag, signed after
 * the parameter is set.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取快递员信息
 */
public class CourierInfoRequest extends BaseRequest{
    public CourierInfoRequest(int postmanUid, boolean isGetTag) {
        this.param = new Parameter(postmanUid, isGetTag);
        // getSign() is called only after param is assigned, so the parameter is in place when
        // signing runs.
        this.sign = this.getSign();
    }

    class Parameter {
        int postmanUid;
        boolean isGetTag;

        public Parameter(int postmanUid, boolean isGetTag) {
            this.postmanUid = postmanUid;
            this.isGetTag = isGetTag;
        }

        public int getPostmanUid() {
            return postmanUid;
        }

        public void setPostmanUid(int postmanUid) {
            this.postmanUid = postmanUid;
        }

        /**
         * The boolean isGetTag is read through isGetTag() and written through setGetTag.
         */
        public boolean isGetTag() {
            return isGetTag;
        }

        public void setGetTag(boolean getTag) {
            isGetTag = getTag;
        }
    }
}
