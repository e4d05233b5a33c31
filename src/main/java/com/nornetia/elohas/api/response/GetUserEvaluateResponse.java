/*
 * Each page element is a Data holding the rater's nickname, the creation time as a string, the
 * text and a float score.
 */
package com.nornetia.elohas.api.response;

import java.util.List;

/**
 * Response wrapping one page of users' ratings of a courier.
 */
public class GetUserEvaluateResponse extends GenericBaseResponse<List<GetUserEvaluateResponse.Data>> {

    public static class Data {
        String nickname;
        /**
         * create_at keeps the body's snake_case name, and its getter follows it as getCreate_at.
         */
        String create_at;
        String content;
        float rateScore;

        public String getNickname() {
            return nickname;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getContent() {
            return content;
        }

        public float getRateScore() {
            return rateScore;
        }
    }
}
