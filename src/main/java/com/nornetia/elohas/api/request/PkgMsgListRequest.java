/*
 * Builds a signed, paged message-list request for one postman_uid, using a default page size of 10
 * when only the page is given.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

public class PkgMsgListRequest extends BaseRequest {


    class Parameter{

        /**
         * postman_uid : 0
         * pageSize : 10
         * page : 1
         */

        @SerializedName("postman_uid")
        int postmanUid;
        int pageSize;
        int page;

        /**
         * The argument order is uid, page, pageSize, which differs from the field order; swapping
         * the last two arguments silently turns pageSize into page.
         */
        public Parameter(int postmanUid, int page, int pageSize) {
            this.postmanUid = postmanUid;
            this.pageSize = pageSize;
            this.page = page;
        }

        public int getPostmanUid() {
            return postmanUid;
        }

        public void setPostmanUid(int postmanUid) {
            this.postmanUid = postmanUid;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    public PkgMsgListRequest(int postmanUid, int page, int pageSize) {
        this.param = new Parameter(postmanUid, page, pageSize);
        this.sign = getSign();
    }

    public PkgMsgListRequest(int postmanUid, int page) {
        // Example: new PkgMsgListRequest(0, 3) asks for page 3 with 10 entries.
        this.param = new Parameter(postmanUid, page, 10);
        this.sign = getSign();
    }

}
