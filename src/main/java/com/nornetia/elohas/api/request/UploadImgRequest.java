package com.nornetia.elohas.api.request;

/**
 * Avatar upload: only its parameter is used, sent as the multipart part param.
 */
public class UploadImgRequest extends BaseRequest {

    public static class UploadParameter {
        String token;

        public UploadParameter(String token) {
            this.token = token;
        }
    }
}
