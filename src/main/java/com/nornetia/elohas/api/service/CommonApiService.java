/*
 * Retrofit interface for app-wide endpoints: home configuration, ads, app config, version checks,
 * news, sharing, settings, action records and station lookups. Each method returns an unexecuted
 * Call that the caller runs; typed responses are decoded by the converter, while downloadApk hands
 * back the raw body. Some methods spell the return type retrofit2.Call and others use the imported
 * Call, which are the same type.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.CityAreaRequest;
import com.nornetia.elohas.api.request.ClickMsgRequest;
import com.nornetia.elohas.api.request.EstationListRequest;
import com.nornetia.elohas.api.request.GetAdConfigRequest;
import com.nornetia.elohas.api.request.GetPikachuConfigRequest;
import com.nornetia.elohas.api.request.RecordActionRequest;
import com.nornetia.elohas.api.request.ShareRequest;
import com.nornetia.elohas.api.request.SyncSettingRequest;
import com.nornetia.elohas.api.request.VersionUpdateRequest;
import com.nornetia.elohas.api.response.AdResponse;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.CityAreaResponse;
import com.nornetia.elohas.api.response.CommonStrResponse;
import com.nornetia.elohas.api.response.EstationListResponse;
import com.nornetia.elohas.api.response.GenericBaseResponse;
import com.nornetia.elohas.api.response.GetHomeConfigResponse;
import com.nornetia.elohas.api.response.GetHomeNewsResponse;
import com.nornetia.elohas.api.response.GetPikachuConfigResponse;
import com.nornetia.elohas.api.response.GetRecommendedGoodsResponse;
import com.nornetia.elohas.api.response.GetShopUrlResponse;
import com.nornetia.elohas.api.response.VersionUpdateResponse;
import com.nornetia.elohas.entity.AdConfig;
import com.nornetia.elohas.entity.AppConfigData;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonApiService {

    @POST("/index/homeconfig")
    Call<GetHomeConfigResponse> getHomeConfig(@Body BaseRequest request);

    @POST("/index/advlist")
    Call<AdResponse> getAds(@Body BaseRequest request);

    /**
     * GenericBaseResponse is parameterised with the payload type, so the shared wrapper is reused
     * instead of a dedicated response class; here the payload is AppConfigData.
     */
    @POST("/config/list")
    Call<GenericBaseResponse<AppConfigData>> getAppConfig(@Body BaseRequest request);

    /**
     * Paths without a leading slash, like this one and config/adList, resolve against the base
     * URL's path rather than the host root.
     */
    @POST("index/version")
    Call<VersionUpdateResponse> getVersion(@Body VersionUpdateRequest request);

    /**
     * The generic argument nests a list, so the payload decodes as an ArrayList of AdConfig
     * entries.
     */
    @POST("config/adList")
    Call<GenericBaseResponse<ArrayList<AdConfig>>> getAdConfig(@Body GetAdConfigRequest request);

    /**
     * Both this and testData decode a CommonStrResponse from a plain BaseRequest body.
     */
    @POST("/config/insertjs")
    Call<CommonStrResponse> getInjectJs(@Body BaseRequest request);

    @POST("/config/test")
    Call<CommonStrResponse> testData(@Body BaseRequest request);

    @POST("/news/top")
    Call<GetHomeNewsResponse> getHomeNews(@Body BaseRequest request);

    @POST("/index/pikachu")
    Call<GetPikachuConfigResponse> getPikachuConfig(@Body GetPikachuConfigRequest request);

    @GET
    Call<ResponseBody> downloadApk(@Url String url);

    /**
     * 分享
     */
    @POST("/free/share")
    retrofit2.Call<BaseResponse> share(@Body ShareRequest request);

    /**
     * Only base status fields are decoded; the settings request gets no payload back.
     */
    @POST("/user/setting")
    retrofit2.Call<BaseResponse> syncSettings(@Body SyncSettingRequest request);

    /**
     * 行为统计
     */
    @POST("/user/action")
    retrofit2.Call<BaseResponse> recordAction(@Body RecordActionRequest request);

    /**
     * Both this and getShopUrl send only the base request fields and decode their own typed
     * response.
     */
    @POST( "/mall/hots" )
    retrofit2.Call<GetRecommendedGoodsResponse> getRecommendedGoods( @Body BaseRequest request );

    @POST( "/user/pointcenter" )
    retrofit2.Call<GetShopUrlResponse> getShopUrl( @Body BaseRequest request );

    /**
     * 获取区域下所有合作站点列表
     */
    @POST("/address/areaterminal")
    Call<EstationListResponse> getTotalEstationList(@Body EstationListRequest request);

    /**
     * 获取用户附近有服务的站点列表
     */
    @POST("/address/estation")
    retrofit2.Call<EstationListResponse> getEstationList(@Body EstationListRequest request);

    /**
     * 获取城市区域地址列表
     */
    @POST("/address/cityarea")
    retrofit2.Call<CityAreaResponse> getCityArea(@Body CityAreaRequest request);

    /**
     * Posts a ClickMsgRequest to a versioned callback path and decodes only the base status
     * fields.
     */
    @POST("/callback/msg/readV4")
    Call<BaseResponse> notifyServerMsgRead(@Body ClickMsgRequest request);
}
