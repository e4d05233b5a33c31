package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.Comment;

/**
 * Posted when a comment's reply or like control is tapped; type is "reply" or "like".
 */
public class CommentEvent {

    Comment comment;
    String type;

    public CommentEvent(Comment comment, String type) {
        this.comment = comment;
        this.type = type;
    }

    public Comment getComment() {
        return comment;
    }

    public String getType() {
        return type;
    }
}
