/*
 * Builds a paging request from a page number, with either an optional page size (10 by default) or
 * an optional type string, then signs it.
 */
package com.nornetia.elohas.api.request;

/**
 * 分页的请求，包括，page和pagesize
 */
public class CommonPagingRequest extends BaseRequest {

    public CommonPagingRequest(int page) {
        this.param = new Parameter(page);
        this.sign = getSign();
    }

    /**
     * Argument order is (pageSize, page), the reverse of what the name suggests. new
     * CommonPagingRequest(20, 3) asks for page 3 with 20 items per page.
     */
    public CommonPagingRequest(int pageSize, int page) {
        this.param = new Parameter(pageSize, page);
        this.sign = getSign();
    }

    public CommonPagingRequest(int page, String type) {
        // TypeParameter carries type on top of page and the default pageSize of 10.
        this.param = new TypeParameter(page, type);
        this.sign = getSign();
    }

    /**
     * Extends Parameter, so it holds pageSize and page as well as type.
     */
    class TypeParameter extends Parameter{
        String type;

        public TypeParameter(int pageSize, int page, String type) {
            super(pageSize, page);
            this.type = type;
        }

        public TypeParameter(int page, String type) {
            super(page);
            this.type = type;
        }

    }

    class Parameter {

        int pageSize;
        int page;

        public Parameter(int pageSize, int page) {
            this.pageSize = pageSize;
            this.page = page;
        }

        public Parameter(int page) {
            // Default page size: new CommonPagingRequest(2) gives pageSize 10 and page 2.
            this.pageSize = 10;
            this.page = page;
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
}
