/*
 * Immutable once built; only the user name and the content are readable through getters.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;

/**
 * Reply to a comment.
 */
public class CommentReply implements Serializable {

    int id;
    /**
     * commentId links the reply to its parent by an int, while Comment's own id is a String.
     */
    int commentId;
    String userName;
    String content;
    String createTime;

    public CommentReply(int id, int commentId, String userName, String content, String createTime) {
        this.id = id;
        this.commentId = commentId;
        this.userName = userName;
        this.content = content;
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }
}
