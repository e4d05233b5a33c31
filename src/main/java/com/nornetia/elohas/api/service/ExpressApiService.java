/*
 * Retrofit interface for package tracking: listing packages, binding and unbinding platforms,
 * syncing, removing, tracking, company lookup, uploads, code scans and crawling. Each method
 * returns an unexecuted Call; most post a request object as the body, while crawlPackage issues a
 * GET to a caller-supplied URL with a cookie header. Paths with and without a leading slash are
 * mixed, and those without resolve against the base URL's path.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.request.BaseRequest;
import com.nornetia.elohas.api.request.BindPlatformRequest;
import com.nornetia.elohas.api.request.ExpressCompanyListRequest;
import com.nornetia.elohas.api.request.GetCrawlScriptRequest;
import com.nornetia.elohas.api.request.GetExpressListRequest;
import com.nornetia.elohas.api.request.MatchExpressCompanyRequest;
import com.nornetia.elohas.api.request.NewUploadPackageRequest;
import com.nornetia.elohas.api.request.PackageDetailRequest;
import com.nornetia.elohas.api.request.PackageListRequest;
import com.nornetia.elohas.api.request.RemovePkgRequest;
import com.nornetia.elohas.api.request.ScanCodeRequest;
import com.nornetia.elohas.api.request.SyncPkgRequest;
import com.nornetia.elohas.api.request.UnbindPlatformRequest;
import com.nornetia.elohas.api.request.UploadPackageRequest;
import com.nornetia.elohas.api.response.BaseResponse;
import com.nornetia.elohas.api.response.CrawPackageParameterResponse;
import com.nornetia.elohas.api.response.GetBindPlatformsResponse;
import com.nornetia.elohas.api.response.GetCrawlScriptResponse;
import com.nornetia.elohas.api.response.GetExpressCompanyListResponse;
import com.nornetia.elohas.api.response.GetExpressListResponse;
import com.nornetia.elohas.api.response.MatchExpressCompanyResponse;
import com.nornetia.elohas.api.response.PackageDetailResponse;
import com.nornetia.elohas.api.response.PackageListResponse;
import com.nornetia.elohas.api.response.ScanCodeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ExpressApiService {

    /**
     * This package list posts under a /user path, separate from getPackageList further down.
     */
    @POST( "/user/ipkg" )
    retrofit2.Call<GetExpressListResponse> getExpressList( @Body GetExpressListRequest request );

    @POST("/express/bindPlatform")
    Call<GetBindPlatformsResponse> getBindPlatforms(@Body BaseRequest request);

    @POST("express/bind")
    Call<BaseResponse> bindPlatform(@Body BindPlatformRequest request);

    @POST("express/unbind")
    Call<BaseResponse> unbindPlatform(@Body UnbindPlatformRequest request);

    @POST("express/syncpkg")
    Call<BaseResponse> syncPkg(@Body SyncPkgRequest request);

    /**
     * The pkgId parameter is the whole RemovePkgRequest object, posted as the body.
     */
    @POST("express/remove")
    Call<BaseResponse> removePkg(@Body RemovePkgRequest pkgId);

    @POST("express/track")
    Call<PackageDetailResponse> trackPackage(@Body PackageDetailRequest request);

    @POST("express/crawlscript")
    Call<GetCrawlScriptResponse> getCrawlJS(@Body GetCrawlScriptRequest request);

    @POST("/express/companylist")
    Call<GetExpressCompanyListResponse> getExpressCompanyList(@Body ExpressCompanyListRequest request);

    @POST("express/getcom")
    Call<MatchExpressCompanyResponse> queryExpressCompany(@Body MatchExpressCompanyRequest request);

    /**
     * newUploadPkg and uploadPkg post to the same path with different request types, so the body
     * shape depends on which method the caller picks.
     */
    @POST("express/uppkg")
    Call<BaseResponse> newUploadPkg(@Body NewUploadPackageRequest request);

    @POST("express/uppkg")
    Call<BaseResponse> uploadPkg(@Body UploadPackageRequest request);

    @POST("/express/ilist")
    Call<PackageListResponse> getPackageList(@Body PackageListRequest request);

    @POST("/user/scanpkg")
    Call<ScanCodeResponse> scanCode(@Body ScanCodeRequest request);

    @POST("express/params")
    Call<CrawPackageParameterResponse> getCrawUrls(@Body BaseRequest request);

    @GET
    Call<String> crawlPackage(@Url String url, @Header("Cookie") String cookies);
}
