package com.nornetia.elohas.api.request;

/**
 * Writes a comment on one item (free-get or one-piece) given by id.
 */
public class CommentRequest extends BaseRequest {

    public CommentRequest(String id, String content) {
        this.param = new Parameter(id, content);
        this.sign = getSign();
    }

    class Parameter {
        String id;
        String content;

        Parameter(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }
}
