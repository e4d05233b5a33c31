/*
 * Sends the feedback text and a token in param. That token is the one passed in, separate from the
 * cached common token.
 */
package com.nornetia.elohas.api.request;

/**
 * 意见反馈
 */
public class FeedBackRequest extends BaseRequest {

    public FeedBackRequest(String content, String token) {
        this.param = new Parameter(content, token);
        this.sign = getSign();
    }

    class Parameter {
        String content;
        String token;

        Parameter(String content, String token) {
            this.content = content;
            this.token = token;
        }
    }
}
