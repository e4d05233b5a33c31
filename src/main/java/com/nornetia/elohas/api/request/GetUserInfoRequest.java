/*
 * Sends the passed token inside param, next to the cached token that the common fields already
 * carry.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取用户信息
 */
public class GetUserInfoRequest extends BaseRequest {

    public GetUserInfoRequest(String token) {
        this.param = new Parameter(token);
        this.sign = getSign();
    }

    class Parameter {
        String token;

        Parameter(String token) {
            this.token = token;
        }
    }
}
