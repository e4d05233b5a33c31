/*
 * Request for a page of a courier's evaluations, carrying page, pageSize and postmanUid as ints,
 * signed after they are set.
 */
package com.nornetia.elohas.api.request;

public class GetUserEvaluateRequest extends BaseRequest {

    /**
     * Arguments are page, size, postmanUid. size becomes pageSize, and unlike the other paging
     * requests there is no default of 10.
     */
    public GetUserEvaluateRequest(int page, int size, int postmanUid) {
        this.param = new Parameter(page, size, postmanUid);
        // Signing happens only after param is assigned.
        this.sign = this.getSign();
    }

    class Parameter {
        int page;
        int pageSize;
        int postmanUid;

        public Parameter(int page, int pageSize, int postmanUid) {
            this.page = page;
            this.pageSize = pageSize;
            this.postmanUid = postmanUid;
        }

        public int getPostmanUid() {
            return postmanUid;
        }

        public void setPostmanUid(int postmanUid) {
            this.postmanUid = postmanUid;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
