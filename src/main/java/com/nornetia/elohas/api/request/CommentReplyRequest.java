/*
 * Carries the target comment id and the reply text as param.
 */
package com.nornetia.elohas.api.request;

/**
 * Replies to one comment.
 */
public class CommentReplyRequest extends BaseRequest {

    public CommentReplyRequest(String commentId, String content) {
        this.param = new Parameter(commentId, content);
        // Signed again because the base constructor ran while param was still null.
        this.sign = getSign();
    }

    class Parameter {
        String commentId;
        String content;

        Parameter(String commentId, String content) {
            this.commentId = commentId;
            this.content = content;
        }
    }
}
