/*
 * Sends the encoded page text as the single param field, content.
 */
package com.nornetia.elohas.api.request;

/**
 * Uploads a crawled package page, base64-encoded.
 */
public class NewUploadPackageRequest extends BaseRequest {

    public NewUploadPackageRequest(String content) {
        this.param = new Parameter(content);
        // Re-signed so the sign covers the content just set.
        this.sign = getSign();
    }

    class Parameter {
        String content;

        Parameter(String content) {
            this.content = content;
        }
    }
}
