package com.nornetia.elohas.api.request;

import com.google.gson.Gson;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.utils.AppUtils;
import com.nornetia.elohas.utils.CacheProxy;
import com.nornetia.elohas.utils.CipherUtils;

/**
 * Common request body: app id, device, time and the cached access token, the call's own fields
 * under param, and a sign over them. Subclasses set param, then sign = getSign().
 */
public class BaseRequest {

    int appId = 100;
    String deviceId;
    int time;
    String token;
    Object param;
    String sign;

    public BaseRequest() {
        this.deviceId = AppUtils.getDeviceId(CeltApplication.getContext());
        this.time = (int) (System.currentTimeMillis() / 1000);
        this.token = CacheProxy.getWithDefault("accessToken", "");
        this.sign = getSign();
    }

    /**
     * Same formula as the uploads in CeltUploadUtils.
     */
    protected String getSign() {
        String json = param == null ? "" : new Gson().toJson(param);
        return CipherUtils.md5("SIGN_KEY_PLACEHOLDER" + appId + deviceId + json + time + token + "SIGN_KEY_PLACEHOLDER");
    }
}
