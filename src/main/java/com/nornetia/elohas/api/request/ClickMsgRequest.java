package com.nornetia.elohas.api.request;

/**
 * Reports a clicked message; extData is the message's extra data as received.
 */
public class ClickMsgRequest extends BaseRequest {

    public ClickMsgRequest(String extData) {
        this.param = new Parameter(extData);
        this.sign = getSign();
    }

    class Parameter {
        String extData;

        Parameter(String extData) {
            this.extData = extData;
        }
    }
}
