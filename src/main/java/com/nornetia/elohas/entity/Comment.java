/*
 * Holds one comment with its reply list and the current user's like state. likeNum and like are
 * the only fields with setters, so a like toggle updates both in place while the rest stay as
 * constructed.
 */
package com.nornetia.elohas.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment with its replies and the like state of the current user.
 */
public class Comment implements Serializable {

    String id;
    String userName;
    String headImgUrl;
    String level;
    String comment;
    int likeNum;
    String createTime;
    String location;
    boolean like;
    ArrayList<CommentReply> replyList;

    /**
     * The replyList passed in is stored by reference and may be null, so callers iterating
     * getReplyList() need a null check.
     */
    public Comment(String id, String userName, String headImgUrl, String level, String comment, int likeNum,
            String createTime, String location, boolean like, ArrayList<CommentReply> replyList) {
        this.id = id;
        this.userName = userName;
        this.headImgUrl = headImgUrl;
        this.level = level;
        this.comment = comment;
        this.likeNum = likeNum;
        this.createTime = createTime;
        this.location = location;
        this.like = like;
        this.replyList = replyList;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getComment() {
        return comment;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isLike() {
        return like;
    }

    public ArrayList<CommentReply> getReplyList() {
        return replyList;
    }

    /**
     * setLike does not adjust likeNum, so a toggle must also call setLikeNum; for example, like
     * false with 5 likes becomes true with 6.
     */
    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }
}
