/*
 * Request for a page of the express list, filtered by type, with page size defaulting to 10. It is
 * signed after the parameter is built.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 获取快递列表
 */
public class GetExpressListRequest extends BaseRequest {

    /**
     * Intended values for type. The constructors pass type through without checking it against
     * these.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_UNPICK = "unpick";
    public static final String TYPE_PICKED = "picked";

    /**
     * Arguments are token, pageSize, offset, type. The third value is stored in the field page.
     */
    public GetExpressListRequest(String token, int pageSize, int offset, String type) {
        this.param = new Parameter(token, pageSize, offset, type);
        this.sign = getSign();
    }

    public GetExpressListRequest(String token, int offset, String type) {
        // This form uses the default page size of 10.
        this.param = new Parameter(token, offset, type);
        this.sign = getSign();
    }

    class Parameter {
        String token;
        /**
         * Gson writes pageSize under the key page and page under the key offset. For example, new
         * GetExpressListRequest(t, 2, TYPE_ALL) produces page 10 and offset 2.
         */
        @SerializedName("page")
        int pageSize;
        @SerializedName("offset")
        int page;
        String type;

        public Parameter(String token, int pageSize, int page, String type) {
            this.token = token;
            this.pageSize = pageSize;
            this.page = page;
            this.type = type;
        }

        public Parameter(String token, int offset, String type) {
            this.token = token;
            this.pageSize = 10;
            this.page = offset;
            this.type = type;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
