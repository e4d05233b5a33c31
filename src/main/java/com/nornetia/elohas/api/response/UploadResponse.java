package com.nornetia.elohas.api.response;

/**
 * Response carrying the URL of the uploaded file.
 */
public class UploadResponse extends GenericBaseResponse<UploadResponse.Data> {

    public static class Data {
        String url;

        public String getUrl() {
            return url;
        }
    }
}
