/*
 * Each method maps one server path to a POST whose body is a request object, and returns a Call
 * whose type parameter decides how the reply is parsed. Endpoints that need nothing beyond the
 * common fields take a plain BaseRequest. Invoking a method sends nothing: callers get an unsent
 * Call and must execute or enqueue it themselves.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.CommonPagingRequest;
import com.nornetia.elohas.api.request.FeedBackRequest;
import com.nornetia.elohas.api.request.FreeApplyRequest;
import com.nornetia.elohas.api.request.GetCaptchaRequest;
import com.nornetia.elohas.api.request.GetExpressInfoRequest;
import com.nornetia.elohas.api.request.GetMessageListRequest;
import com.nornetia.elohas.api.request.GetPointListRequest;
import com.nornetia.elohas.api.request.GetUserEvaluateRequest;
import com.nornetia.elohas.api.request.GetUserInfoRequest;
import com.nornetia.elohas.api.request.GetWebTokenRequest;
import com.nornetia.elohas.api.request.LoginRequest;
import com.nornetia.elohas.api.request.OnePieceListRequest;
import com.nornetia.elohas.api.request.PushBindRequest;
import com.nornetia.elohas.api.request.SaveUserHabitRequest;
import com.nornetia.elohas.api.request.SignInRequest;
import com.nornetia.elohas.api.request.SnatchCoinRequest;
import com.nornetia.elohas.api.request.UserInfoEditRequest;
import com.nornetia.elohas.api.request.WxBindRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.CommonStrResponse;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.response.GetExpressInfoResponse;
import com.nornetia.elohas.api.response.GetLikeInfoResponse;
import com.nornetia.elohas.api.response.GetMessageListResponse;
import com.nornetia.elohas.api.response.GetPointListResponse;
import com.nornetia.elohas.api.response.GetTicketResponse;
import com.nornetia.elohas.api.response.GetUserEvaluateResponse;
import com.nornetia.elohas.api.response.GetUserHabitResponse;
import com.nornetia.elohas.api.response.GetUserInfoResponse;
import com.nornetia.elohas.api.response.LoginResponse;
import com.nornetia.elohas.api.response.MyOnePieceListResponse;
import com.nornetia.elohas.api.response.SignInListResponse;
import com.nornetia.elohas.api.response.SignInResponse;
import com.nornetia.elohas.api.response.SimpleStrResponse;
import com.nornetia.elohas.api.response.SnatchCoinResponse;
import com.nornetia.elohas.api.response.UnReadMessageResponse;
import com.nornetia.elohas.api.response.WxLoginResponse;
import com.nornetia.elohas.entity.MyFreeGetItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for login, the user's profile, messages and personal lists.
 */
public interface UserApiService {

    /**
     * 获取短信验证码
     */
    @POST("/user/captcha")
    Call<BaseResponse> getCaptcha(@Body GetCaptchaRequest request);

    /**
     * Phone login; its request and response types differ from those of the WeChat login that
     * follows.
     */
    @POST("/user/login")
    Call<LoginResponse> login(@Body LoginRequest request);

    /**
     * WeChat login reuses WxBindRequest, the same body type as wxBinding, but posts to the login
     * path and parses a WxLoginResponse.
     */
    @POST("/user/wxlogin")
    Call<WxLoginResponse> wxLogin(@Body WxBindRequest request);

    /**
     * Returns the bound WeChat nickname as data.
     */
    @POST("/user/wxbind")
    Call<SimpleStrResponse> wxBinding(@Body WxBindRequest request);

    /**
     * Unbinding needs no parameter beyond the common request fields, so it takes a bare
     * BaseRequest.
     */
    @POST("/user/wxunbind")
    Call<BaseResponse> unbindWx(@Body BaseRequest request);

    /**
     * Returns only the common code, msg and point; this response type carries no copy of the
     * edited profile.
     */
    @POST("/user/edit")
    Call<BaseResponse> eidtUserInfo(@Body UserInfoEditRequest request);

    /**
     * The profile comes back wrapped in GetUserInfoResponse, whose data is a UserInfo.
     */
    @POST("/user/info")
    Call<GetUserInfoResponse> getUserInfo(@Body GetUserInfoRequest request);

    @POST("/user/feedback")
    Call<BaseResponse> feedBack(@Body FeedBackRequest request);

    /**
     * 申请免费领
     */
    @POST("/free/apply")
    Call<BaseResponse> freeApply(@Body FreeApplyRequest request);

    @POST("/user/postmanmsg")
    Call<GetExpressInfoResponse> getExpressInfo(@Body GetExpressInfoRequest request);

    /**
     * Paged like list; it shares CommonPagingRequest with getMyFreeGet and getTicketList.
     */
    @POST("/user/likelist")
    Call<GetLikeInfoResponse> getLikeInfo(@Body CommonPagingRequest request);

    /**
     * A message page is parsed into GetMessageListResponse, whose data is an ArrayList of
     * MessageItem.
     */
    @POST("/user/msglist")
    Call<GetMessageListResponse> getMessageList(@Body GetMessageListRequest request);

    /**
     * The unread count needs only the common fields, hence a bare BaseRequest.
     */
    @POST("/user/unread")
    Call<UnReadMessageResponse> getUnReadMessageNum(@Body BaseRequest request);

    /**
     * There is no named response subclass here: the generic type argument itself sets the data as
     * a list of MyFreeGetItem, which Retrofit's converter reads from the declared return type.
     */
    @POST("/user/ifree")
    Call<GenericBaseResponse<ArrayList<MyFreeGetItem>>> getMyFreeGet(@Body CommonPagingRequest request);

    @POST("/user/ionelist")
    Call<MyOnePieceListResponse> getMyOnePieceList(@Body OnePieceListRequest request);

    /**
     * Point history; its paging comes from GetPointListRequest rather than CommonPagingRequest.
     */
    @POST("/user/points")
    Call<GetPointListResponse> getPointHistory(@Body GetPointListRequest request);

    /**
     * Balance log: SnatchCoinRequest carries the page, the type and a constant page size of 10.
     */
    @POST("/user/balancelog")
    Call<SnatchCoinResponse> getSnatchCoinLog(@Body SnatchCoinRequest request);

    /**
     * Tickets come back as GetTicketResponse, whose data is a list of Ticket.
     */
    @POST("/user/tickets")
    Call<GetTicketResponse> getTicketList(@Body CommonPagingRequest request);

    /**
     * Apart from /free/apply, this is the only path here outside /user; courier ratings live under
     * /parcel.
     */
    @POST("/parcel/evaluates")
    Call<GetUserEvaluateResponse> getUserEvaluates(@Body GetUserEvaluateRequest request);

    /**
     * Reading habits takes only the common fields; the save below sends its own request type.
     */
    @POST("/user/habit")
    Call<GetUserHabitResponse> getUserHabit(@Body BaseRequest request);

    /**
     * The save returns only code, msg and point, so a successful save gives back no copy of the
     * stored habits.
     */
    @POST("/user/savehabit")
    Call<BaseResponse> saveUserHabit(@Body SaveUserHabitRequest request);

    /**
     * 签到
     */
    @POST("/user/signin")
    Call<SignInResponse> signIn(@Body SignInRequest request);

    /**
     * 签到记录
     */
    @POST("/user/signinlist")
    Call<SignInListResponse> getSignInList(@Body BaseRequest request);

    /**
     * Returns a token string that is handed back to the web page.
     */
    @POST("/user/webtoken")
    Call<CommonStrResponse> getWebToken(@Body GetWebTokenRequest request);

    /**
     * Push binding returns only the common code, msg and point.
     */
    @POST("/user/pushbind")
    Call<BaseResponse> pushBind(@Body PushBindRequest request);
}
