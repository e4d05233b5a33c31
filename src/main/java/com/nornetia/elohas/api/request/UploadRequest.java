/*
 * Wraps an upload type string in a Serializable parameter object.
 */
package com.nornetia.elohas.api.request;

import java.io.Serializable;

public class UploadRequest extends BaseRequest {

    /**
     * Unlike the other Parameter classes, this one is static nested, so it holds no reference to
     * an enclosing request.
     */
    public static class UploadParameter implements Serializable {
        String uploadType;

        public UploadParameter(String uploadType) {
            this.uploadType = uploadType;
        }

        public String getUploadType() {
            return uploadType;
        }

        public void setUploadType(String uploadType) {
            this.uploadType = uploadType;
        }
    }

    public UploadRequest(String uploadType) {
        // Only param is set here; no sign is assigned.
        this.param = new UploadParameter(uploadType);
    }
}
