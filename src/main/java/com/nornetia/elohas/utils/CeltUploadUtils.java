/*
 * Builds signed multipart upload requests through a Retrofit UploadApiService and queues them
 * asynchronously, passing the outcome to the caller's Callback. Both methods attach the file as a
 * multipart/form-data body, serialise a parameter object to JSON, and sign the request with the
 * lower-case MD5 hex of a concatenated string. The access token comes from CacheProxy, defaulting
 * to an empty string.
 */
package com.nornetia.elohas.utils;

import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.request.UploadImgRequest;
import com.nornetia.elohas.api.request.UploadRequest;
import com.nornetia.elohas.api.response.UploadResponse;
import com.nornetia.elohas.api.service.UploadApiService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Callback;

/**
 * desc   : 图片上传相关接口
 */
public class CeltUploadUtils {
    public static void uploadImageWithParam(String imgPath, File file, Callback<UploadResponse> cb) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        UploadRequest.UploadParameter parameter = new UploadRequest.UploadParameter(imgPath);
        String json = new Gson().toJson(parameter);
        UploadApiService apiService = APIServiceGenerator.getRetrofit().create(UploadApiService.class);
        String deviceId = AppUtils.getDeviceId(CeltApplication.getContext());
        String accessToken = CacheProxy.getWithDefault("accessToken", "");
        String channelId = NetUtils.getChannelId(CeltApplication.getContext());
        // Whole seconds since the epoch, cast to int.
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        // Signature input order: a constant, the literal 100 also passed as the first argument,
        // device id, JSON, timestamp and access token, then the same constant again. Each of these
        // must be the exact value sent in the call below.
        String preSign = "SIGN_KEY_PLACEHOLDER" + "100" + deviceId + json + timeStamp + accessToken + "SIGN_KEY_PLACEHOLDER";
        String sign = CipherUtils.md5(preSign);
        apiService.uploadImage(100, deviceId, accessToken, channelId, timeStamp, sign, json, requestFile).enqueue(cb);
    }

    public static void uploadAvatar(File file, Callback<UploadResponse> cb) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        String accessToken = CacheProxy.getWithDefault("accessToken", "");

        // For avatars the access token goes inside the JSON parameter rather than in its own
        // argument.
        UploadImgRequest.UploadParameter parameter = new UploadImgRequest.UploadParameter(accessToken);
        String json = new Gson().toJson(parameter);
        UploadApiService apiService = APIServiceGenerator.getRetrofit().create(UploadApiService.class);
        String deviceId = AppUtils.getDeviceId(CeltApplication.getContext());
        String channelId = NetUtils.getChannelId(CeltApplication.getContext());
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        // No separate token is appended here; the token is covered only through the JSON.
        String preSign = "SIGN_KEY_PLACEHOLDER" + "100" + deviceId + json + timeStamp + "SIGN_KEY_PLACEHOLDER";
        String sign = CipherUtils.md5(preSign);

        // The Android ID, the SDK level as text and the device model are sent with the request but
        // are not part of the signature.
        String androidId = Settings.System.getString(CeltApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String osVersion = Build.VERSION.SDK_INT + "";
        String phoneModel = Build.MODEL;
        LogUtils.e("sigh: " + sign);
        apiService.uploadAvatar(100, deviceId, channelId, timeStamp, sign, androidId, osVersion, phoneModel, json, requestFile).enqueue(cb);
    }
}
