/*
 * Sends one tracking number as the only param field.
 */
package com.nornetia.elohas.api.request;

/**
 * Finds the express company of a tracking number.
 */
public class MatchExpressCompanyRequest extends BaseRequest {

    public MatchExpressCompanyRequest(String expressNo) {
        this.param = new Parameter(expressNo);
        // Signed again because param was null when the base constructor signed.
        this.sign = getSign();
    }

    class Parameter {
        String expressNo;

        Parameter(String expressNo) {
            this.expressNo = expressNo;
        }
    }
}
