package com.nornetia.elohas.api.request;

/**
 * Phone login with the SMS code; inviter is the inviter's phone number, if any.
 */
public class LoginRequest extends BaseRequest {

    public LoginRequest(String mobile, String code, String inviter) {
        this.param = new Parameter(mobile, code, inviter);
        this.sign = getSign();
    }

    class Parameter {
        String mobile;
        String code;
        String inviter;

        Parameter(String mobile, String code, String inviter) {
            this.mobile = mobile;
            this.code = code;
            this.inviter = inviter;
        }
    }
}
