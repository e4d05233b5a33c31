/*
 * Retrofit interface for the free-get listings: merchandise lists, a preview, details, likes,
 * comments with replies and praise, and the winner list. Each method posts one request object as
 * the body and returns an unexecuted Call. The comment actions decode only BaseResponse, while
 * lists, details and likes decode typed responses.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.CommentReplyRequest;
import com.nornetia.elohas.api.request.CommentRequest;
import com.nornetia.elohas.api.request.GetCommentListRequest;
import com.nornetia.elohas.api.request.GetFreeGetListRequest;
import com.nornetia.elohas.api.request.GetMerchandiseDetailsRequest;
import com.nornetia.elohas.api.request.GetWinnersRequest;
import com.nornetia.elohas.api.request.LikeRequest;
import com.nornetia.elohas.api.request.PraiseCommentRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.FreeGetPreviewResponse;
import com.nornetia.elohas.api.response.GetCommentListResponse;
import com.nornetia.elohas.api.response.GetMerchandiseDetailsResponse;
import com.nornetia.elohas.api.response.GetMerchandiseListResponse;
import com.nornetia.elohas.api.response.GetWinnerResponse;
import com.nornetia.elohas.api.response.LikeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FreeGetApiService {
    /**
     * Both list methods take the same GetFreeGetListRequest and decode GetMerchandiseListResponse,
     * differing only in path, /freeV2/list here and /free/list below.
     */
    @POST("/freeV2/list")
    retrofit2.Call<GetMerchandiseListResponse> getMerchandiseList(@Body GetFreeGetListRequest request);

    @POST("/free/list")
    retrofit2.Call<GetMerchandiseListResponse> getBusinssFreeList(@Body GetFreeGetListRequest request);

    /**
     * The preview sends only the base request fields.
     */
    @POST("/free/homelist")
    retrofit2.Call<FreeGetPreviewResponse> getFreeGetPreview(@Body BaseRequest request);

    @POST("/free/detail")
    retrofit2.Call<GetMerchandiseDetailsResponse> getMerchandiseDetail(@Body GetMerchandiseDetailsRequest request);

    /**
     * Liking decodes a LikeResponse rather than just the base status returned by the comment
     * actions.
     */
    @POST("/free/like")
    retrofit2.Call<LikeResponse> likeMerchandise(@Body LikeRequest request);

    @POST("/free/commentlist")
    retrofit2.Call<GetCommentListResponse> getCommentList(@Body GetCommentListRequest request);

    @POST("/free/comment")
    retrofit2.Call<BaseResponse> writeComment(@Body CommentRequest request);

    @POST("/free/replycomment")
    retrofit2.Call<BaseResponse> replyComment(@Body CommentReplyRequest request);

    @POST("/free/lightcomment")
    retrofit2.Call<BaseResponse> praiseComment(@Body PraiseCommentRequest request);

    /**
     * The imported Call used here is the same type as the fully qualified retrofit2.Call above.
     */
    @POST("/free/applylist")
    Call<GetWinnerResponse> getWinners(@Body GetWinnersRequest request);
}
