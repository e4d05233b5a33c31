/*
 * Retrofit interface for one-piece listings, the user's own entries, details and comments. Each
 * method posts one request object as the body and returns an unexecuted Call; the comment actions
 * decode only BaseResponse.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.CommentReplyRequest;
import com.nornetia.elohas.api.request.CommentRequest;
import com.nornetia.elohas.api.request.OnePieceCommentListRequest;
import com.nornetia.elohas.api.request.OnePieceDetailRequest;
import com.nornetia.elohas.api.request.OnePieceListRequest;
import com.nornetia.elohas.api.request.PraiseCommentRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetCommentListResponse;
import com.nornetia.elohas.api.response.OnePieceDetailResponse;
import com.nornetia.elohas.api.response.OnePieceListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OnePieceService {

    @POST("/onepiece/list")
    Call<OnePieceListResponse> getOnePieceList(@Body OnePieceListRequest request);

    /**
     * Shares the request and response types of getOnePieceList but posts under a /user path.
     */
    @POST("/user/ionelist")
    Call<OnePieceListResponse> getMyOnePiece(@Body OnePieceListRequest request);

    @POST("/onepiece/detail")
    Call<OnePieceDetailResponse> getOnePieceDetail(@Body OnePieceDetailRequest request);

    /**
     * The comment methods reuse GetCommentListResponse and the comment request types that
     * FreeGetApiService also uses, only under onepiece paths.
     */
    @POST("/onepiece/cmtlist")
    Call<GetCommentListResponse> getOnePieceComment(@Body OnePieceCommentListRequest request);

    @POST("/onepiece/cmtsave")
    Call<BaseResponse> writeComment(@Body CommentRequest request);

    @POST("/onepiece/cmtreply")
    Call<BaseResponse> replyComment(@Body CommentReplyRequest request);

    @POST("/onepiece/cmtlike")
    Call<BaseResponse> praiseComment(@Body PraiseCommentRequest request);
}
