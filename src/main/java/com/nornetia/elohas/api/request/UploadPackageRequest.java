/*
 * Puts the key, source platform type and page content into an inner Parameter, then calls
 * getSign(); the caller must pass content already encoded, since this class does no encoding.
 */
package com.nornetia.elohas.api.request;

/**
 * Uploads a crawled package page, base64-encoded, with its source platform.
 */
public class UploadPackageRequest extends BaseRequest {

    public UploadPackageRequest(String key, String sourceType, String content) {
        this.param = new Parameter(key, sourceType, content);
        this.sign = getSign();
    }

    class Parameter {
        String key;
        String sourceType;
        String content;

        Parameter(String key, String sourceType, String content) {
            this.key = key;
            this.sourceType = sourceType;
            this.content = content;
        }
    }
}
