/*
 * Retrofit interface for address, city, community and location endpoints; Retrofit generates the
 * implementation. Each method returns an unexecuted Call that the caller must execute or enqueue,
 * and posts its single argument as the request body through the configured converter. Responses
 * decode into typed classes, or only into BaseResponse where the server returns just a status.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.AddressEditRequest;
import com.nornetia.elohas.api.request.AllAreaRequest;
import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.CityListRequest;
import com.nornetia.elohas.api.request.DeleteAddressRequest;
import com.nornetia.elohas.api.request.GetHotTerminalRequest;
import com.nornetia.elohas.api.request.GetLevelAreaRequest;
import com.nornetia.elohas.api.request.LocateCurrentCityRequest;
import com.nornetia.elohas.api.request.MarkLocationRequest;
import com.nornetia.elohas.api.request.QueryCommunityRequest;
import com.nornetia.elohas.api.request.SelectDefaultAddressRequest;
import com.nornetia.elohas.api.response.AddressEditResponse;
import com.nornetia.elohas.api.response.AllAreaResponse;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.GetAllCitysResponse;
import com.nornetia.elohas.api.response.GetHotTerminalResponse;
import com.nornetia.elohas.api.response.GetLevelAreaResponse;
import com.nornetia.elohas.api.response.GetUserAddressResponse;
import com.nornetia.elohas.api.response.LocateCurrentCityResponse;
import com.nornetia.elohas.api.response.QueryCommunityResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AddressApiService {

    @POST("/address/communityQuery")
    Call<QueryCommunityResponse> locateCurrentCommunity(@Body QueryCommunityRequest request);

    @POST("/index/getcity")
    Call<LocateCurrentCityResponse> locateCurrentCity(@Body LocateCurrentCityRequest request);

    @POST("/address/allcities")
    Call<GetAllCitysResponse> getAllCitys(@Body CityListRequest request);

    /**
     * Only the base status fields are decoded; no payload comes back for a marked location.
     */
    @POST("/user/markloc")
    Call<BaseResponse> markLocation(@Body MarkLocationRequest request);

    /**
     * Takes the plain BaseRequest, so nothing beyond the base request fields is sent.
     */
    @POST("/user/getMultiAddress")
    Call<GetUserAddressResponse> getUserAddress(@Body BaseRequest request);

    @POST("/address/allarea")
    Call<AllAreaResponse> share(@Body AllAreaRequest request);

    /**
     * The cityId parameter is the whole GetHotTerminalRequest object, posted as the body; the same
     * holds for getLevelArea below.
     */
    @POST("/address/getHotTerminal")
    Call<GetHotTerminalResponse> getHotTerminals(@Body GetHotTerminalRequest cityId);

    @POST("/address/getLevelArea")
    Call<GetLevelAreaResponse> getLevelArea(@Body GetLevelAreaRequest cityId);

    @POST("/user/address")
    Call<AddressEditResponse> editAddressInfo(@Body AddressEditRequest addressEditRequest);

    /**
     * Without a leading slash this path resolves against the base URL's path, while the
     * slash-prefixed paths here resolve from the host root; the two agree only when the base URL
     * has no path.
     */
    @POST("user/delAddress")
    Call<BaseResponse> deleteAddress(@Body DeleteAddressRequest deleteAddressRequest);

    @POST("/user/defaultAddress")
    Call<BaseResponse> selectDefaultAddress(@Body SelectDefaultAddressRequest selectDefaultAddressRequest);

}
