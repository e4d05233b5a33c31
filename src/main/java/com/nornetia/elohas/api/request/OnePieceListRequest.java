/*
 * Builds a signed, paged list request. The three constructors differ by argument types and order;
 * each fills a Parameter with a page and a type and then sets sign from getSign().
 */
package com.nornetia.elohas.api.request;

public class OnePieceListRequest extends BaseRequest {
    public static final String TYPE_COMPLETE = "complete";
    public static final String TYPE_PROCESSING = "process";
    public static final String TYPE_ALL = "all";
    /**
     * Fields that a constructor leaves unset keep Java defaults, so id stays 0 unless given, and
     * pageSize is 10 where only the page is passed.
     */
    class Parameter{

        /**
         * id : 2
         * type : complete
         * page : 1
         * pageSize : 20
         */

        int id;
        String type;
        int page;
        int pageSize;

        /**
         * Example: new OnePieceListRequest(2, "complete", 1) lands here and gives id 2, page 1 and
         * pageSize 10.
         */
        public Parameter(int id, String type, int page) {
            this.id = id;
            this.type = type;
            this.page = page;
            this.pageSize = 10;
        }

        public Parameter(int page, int pageSize, String type) {
            this.page = page;
            this.pageSize = pageSize;
            this.type = type;
        }

        public Parameter(String type, int page) {
            this.type = type;
            this.page = page;
            this.pageSize = 10;
        }
    }

    /**
     * The argument order picks the overload: (int, int, String) reaches this one, which leaves id
     * at 0.
     */
    public OnePieceListRequest(int page, int pageSize, String type) {
        this.param = new Parameter(page,pageSize,type);
        this.sign = getSign();
    }

    public OnePieceListRequest(String type, int page){
        this.param = new Parameter(type, page);
        this.sign = getSign();
    }

    public OnePieceListRequest(int id, String type, int page) {
        this.param = new Parameter(id, type, page);
        this.sign = getSign();
    }
}
