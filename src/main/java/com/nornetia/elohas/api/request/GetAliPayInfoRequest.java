/*
 * Request for Alipay payment info that wraps the given payData string and signs it.
 */
package com.nornetia.elohas.api.request;

/**
 * 获取支付宝支付信息
 */
public class GetAliPayInfoRequest extends BaseRequest {

    public GetAliPayInfoRequest(String payData) {
        this.param = new Parameter(payData);
        // getSign() runs after param is set.
        this.sign = getSign();
    }

    class Parameter {
        String payData;

        public Parameter(String payData) {
            this.payData = payData;
        }
    }

}
