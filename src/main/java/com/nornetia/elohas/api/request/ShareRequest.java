/*
 * Builds a signed share request from an item id and a token, with the id sent under free_id.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

public class ShareRequest extends BaseRequest {

    class Parameter{

        /**
         * free_id : 16
         * token : <token>
         */

        @SerializedName("free_id")
        int freeId;
        String token;

        /**
         * The id comes first and the token second; the request constructor keeps the same order.
         */
        public Parameter(int freeId, String token) {
            this.freeId = freeId;
            this.token = token;
        }

        public int getFreeId() {
            return freeId;
        }

        public void setFreeId(int freeId) {
            this.freeId = freeId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public ShareRequest(int freeId, String token) {
        this.param = new Parameter(freeId, token);
        // getSign() is called after param is assigned, as in the other request types.
        this.sign = getSign();
    }
}
