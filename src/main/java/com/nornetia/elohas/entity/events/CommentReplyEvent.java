/*
 * Event wrapping one CommentReply; the constructor sets it and setReply can replace it later.
 */
package com.nornetia.elohas.entity.events;

import com.nornetia.elohas.entity.CommentReply;

public class CommentReplyEvent {
    CommentReply reply;


    public CommentReplyEvent(CommentReply reply) {
        this.reply = reply;
    }

    public CommentReply getReply() {
        return reply;
    }

    public void setReply(CommentReply reply) {
        this.reply = reply;
    }
}
