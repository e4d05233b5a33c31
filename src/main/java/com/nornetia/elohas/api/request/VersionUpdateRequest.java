/*
 * Sends no parameter object; the constructor only sets sign from getSign().
 */
package com.nornetia.elohas.api.request;

public class VersionUpdateRequest extends BaseRequest {

    public VersionUpdateRequest() {
        this.sign = getSign();
    }
}
