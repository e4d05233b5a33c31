/*
 * Builds the signed like/unlike request. Each constructor packs the token, item id, type and
 * action into a Parameter. It stores that object in the inherited param field and then fills the
 * inherited sign field via getSign().
 */
package com.nornetia.elohas.api.request;

public class LikeRequest extends BaseRequest {

    /**
     * Default type used by the three-argument constructor, so new LikeRequest(tok, 16,
     * ACTION_LIKE) gives type "free" and opt "like".
     */
    public static final String TYPE = "free";
    public static final String ACTION_LIKE = "like";
    public static final String ACTION_UNLIKE = "unlike";

    /**
     * The field names double as payload keys and match the sample listed in the comment below.
     */
    class Parameter{

        /**
         * token : <token>
         * id : 16
         * type : free
         * opt : like
         */

        String token;
        int id;
        String type;
        String opt;

        public Parameter(String token, int id, String type,String opt) {
            this.token = token;
            this.id = id;
            this.type = type;
            this.opt = opt;
        }

        /**
         * Omits type and falls back to TYPE.
         */
        public Parameter(String token, int id, String opt) {
            this.token = token;
            this.id = id;
            this.opt = opt;
            this.type = TYPE;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }
    }

    public LikeRequest(String token, int id,String type,String opt) {
        this.param = new Parameter(token, id, type,opt);
        // getSign() runs only after param is assigned, so it sees the finished Parameter; keep
        // this order in both constructors.
        this.sign = getSign();
    }

    public LikeRequest(String token, int id, String opt) {
        this.param = new Parameter(token, id, opt);
        this.sign = getSign();
    }
}
