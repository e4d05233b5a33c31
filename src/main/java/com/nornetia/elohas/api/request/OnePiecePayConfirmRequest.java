/*
 * Sends the payment info and its type as param, both passed through unchanged.
 */
package com.nornetia.elohas.api.request;

/**
 * Confirms a one-piece payment.
 */
public class OnePiecePayConfirmRequest extends BaseRequest {

    public OnePiecePayConfirmRequest(String info, String type) {
        this.param = new Parameter(info, type);
        // Signed again now that param holds both values.
        this.sign = getSign();
    }

    class Parameter {
        String info;
        String type;

        Parameter(String info, String type) {
            this.info = info;
            this.type = type;
        }
    }
}
