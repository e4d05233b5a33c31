/*
 * Carries an express number and its company code in an inner Parameter, which is stored in param
 * before getSign() fills sign.
 */
package com.nornetia.elohas.api.request;

/**
 * Tracks one package.
 */
public class PackageDetailRequest extends BaseRequest {

    public PackageDetailRequest(String expressNo, String expressCode) {
        this.param = new Parameter(expressNo, expressCode);
        // This runs after param is assigned, so getSign() sees the filled parameter.
        this.sign = getSign();
    }

    class Parameter {
        String expressNo;
        String expressCode;

        Parameter(String expressNo, String expressCode) {
            this.expressNo = expressNo;
            this.expressCode = expressCode;
        }
    }
}
