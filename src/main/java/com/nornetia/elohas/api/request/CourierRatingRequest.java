/*
 * Request that rates a courier. It carries postmanUid, an id, a list of rate tag ids, a score and
 * free text, and is signed after assembly.
 */
package com.nornetia.elohas.api.request;

import java.util.ArrayList;

public class CourierRatingRequest extends BaseRequest {

    public CourierRatingRequest(String postmanUid, String token, ArrayList<String> rateTagIds, String score, String content) {
        // The token argument is stored in Parameter.id, and score is stored in rateScore.
        this.param = new Parameter(postmanUid, token, rateTagIds, score,content);
        // getSign() runs after param is set.
        this.sign = this.getSign();
    }

    class Parameter {
        String postmanUid;
        String id;//包裹的id
        /**
         * The caller's list is stored by reference, not copied. Changes the caller makes to it
         * later are therefore seen through this request.
         */
        ArrayList<String> rateTagIds;
        /**
         * The score is kept as a string exactly as passed, with no range check.
         */
        String rateScore;
        String content;

        public Parameter(String postmanUid, String id, ArrayList<String> rateTagIds, String rateScore, String content) {
            this.postmanUid = postmanUid;
            this.id = id;
            this.rateTagIds = rateTagIds;
            this.rateScore = rateScore;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPostmanUid() {
            return postmanUid;
        }

        public void setPostmanUid(String postmanUid) {
            this.postmanUid = postmanUid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public ArrayList<String> getRateTagIds() {
            return rateTagIds;
        }

        public void setRateTagIds(ArrayList<String> rateTagIds) {
            this.rateTagIds = rateTagIds;
        }

        public String getRateScore() {
            return rateScore;
        }

        public void setRateScore(String rateScore) {
            this.rateScore = rateScore;
        }
    }
}
