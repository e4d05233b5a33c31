/*
 * Retrofit interface for courier lookups, rating tags, submitting a rating and the package notice
 * list. None of its paths begin with a slash, so Retrofit resolves each relative to the base URL's
 * path.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.CourierRatingRequest;
import com.nornetia.elohas.api.request.GetCourierInfoRequest;
import com.nornetia.elohas.api.request.GetRateTagsRequest;
import com.nornetia.elohas.api.request.PkgMsgListRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetCourierInfoResponse;
import com.nornetia.elohas.api.response.GetRateTagsResponse;
import com.nornetia.elohas.api.response.PkgMsgListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CourierApiService {
    @POST("parcel/postman")
    Call<GetCourierInfoResponse> getCourierInfo(@Body GetCourierInfoRequest request);

    @POST("parcel/ratetag")
    Call<GetRateTagsResponse> getAllRatingTags(@Body GetRateTagsRequest request);

    /**
     * Submitting a rating decodes only the base status fields, with no payload.
     */
    @POST("parcel/rating")
    Call<BaseResponse> rateCourier(@Body CourierRatingRequest courierRatingRequest);

    @POST("parcel/pkgnotice")
    Call<PkgMsgListResponse> getPkgMsgList(@Body PkgMsgListRequest pkgMsgListRequest);
}
