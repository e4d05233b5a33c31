/*
 * Builds a signed request that carries a single comment id, which Gson writes under the key
 * coment_id; sign is set after param.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

public class PraiseRequest extends BaseRequest{

    class Parameter{

        /**
         * coment_id : 1
         */

        @SerializedName("coment_id")
        int commentId;

        public Parameter(int commentId) {
            this.commentId = commentId;
        }
    }

    public PraiseRequest(int commentId) {
        this.param = new Parameter(commentId);
        sign = getSign();
    }
}
