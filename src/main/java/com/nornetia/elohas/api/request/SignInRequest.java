/*
 * Sign-in request carrying only the token, wrapped in an inner Parameter before getSign() sets
 * sign.
 */
package com.nornetia.elohas.api.request;

/**
 * 签到
 */
public class SignInRequest extends BaseRequest {

    public SignInRequest(String token) {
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
