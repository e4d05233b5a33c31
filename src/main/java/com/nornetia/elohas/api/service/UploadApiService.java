/*
 * Retrofit interface for multipart uploads of images, multiple files and an avatar. Each scalar
 * argument becomes its own form part named in its @Part annotation, and file content travels as an
 * OkHttp RequestBody. Each method returns an unexecuted Call decoding an UploadResponse.
 */
package com.nornetia.elohas.api.service;

import com.nornetia.elohas.api.response.UploadResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadApiService {

    /**
     * The part name embeds a quoted filename, so the part's Content-Disposition always carries
     * filename test.jpg whatever file is sent.
     */
    @Multipart
    @POST("/index/upload")
    Call<UploadResponse> uploadImage( @Part("appId") int appId,
                                      @Part("appVersion") String appVersion,
                                      @Part("accessToken") String accessToken,
                                      @Part("network") String network,
                                      @Part("time") int time,
                                      @Part("sign") String sign,
                                      @Part("param") String param,
                                      @Part("file\"; filename=\"test.jpg\"") RequestBody file);

    /**
     * Files arrive as a map from part name to body; to give a part a filename, its key must embed
     * it the same way uploadImage's file part does.
     */
    @POST("/index/upload")
    @Multipart
    Call<UploadResponse> uploadMutilFiles(  @Part("appId") int appId,
                                            @Part("appVersion") String appVersion,
                                            @Part("accessToken") String accessToken,
                                            @Part("network") String network,
                                            @Part("time") int time,
                                            @Part("sign") String sign,
                                            @Part("param") String param,
                                            @PartMap() Map<String, RequestBody> files);

    /**
     * Unlike the other uploads, the timestamp part is named t, there is no accessToken part,
     * device parts deviceNo, systemVer and model are added, and the file part always carries
     * filename avatar.jpg.
     */
    @Multipart
    @POST("/user/uploadimg")
    Call<UploadResponse>  uploadAvatar(@Part("appId") int appId, @Part("appVersion") String appVersion,
                                         @Part("network") String network, @Part("t") int time, @Part("sign") String sign,
                                         @Part("deviceNo") String deviceNo, @Part("systemVer") String systemVer,
                                         @Part("model") String model,  @Part("param") String param, @Part("file\"; filename=\"avatar.jpg\"") RequestBody file);

}
