package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Comment;

import java.util.ArrayList;

/**
 * Response wrapping one page of comments.
 */
public class GetCommentListResponse extends GenericBaseResponse<ArrayList<Comment>> {
}
