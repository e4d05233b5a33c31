/*
 * Wraps a comment id and the like switch in a Parameter, then calls getSign(); opt is passed on as
 * given, with no check that it is 0 or 1.
 */
package com.nornetia.elohas.api.request;

/**
 * Likes (opt 1) or unlikes (opt 0) one comment.
 */
public class PraiseCommentRequest extends BaseRequest {

    public PraiseCommentRequest(String commentId, int opt) {
        this.param = new Parameter(commentId, opt);
        this.sign = getSign();
    }

    class Parameter {
        String commentId;
        int opt;

        Parameter(String commentId, int opt) {
            this.commentId = commentId;
            this.opt = opt;
        }
    }
}
