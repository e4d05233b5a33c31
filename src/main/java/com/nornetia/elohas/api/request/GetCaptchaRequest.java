package com.nornetia.elohas.api.request;

/**
 * Asks for an SMS code sent to mobile.
 */
public class GetCaptchaRequest extends BaseRequest {

    public GetCaptchaRequest(String mobile) {
        this.param = new Parameter(mobile);
        this.sign = getSign();
    }

    class Parameter {
        String mobile;

        Parameter(String mobile) {
            this.mobile = mobile;
        }
    }
}
