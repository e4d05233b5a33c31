/*
 * Sends the item id as a string, the only param field.
 */
package com.nornetia.elohas.api.request;

/**
 * One one-piece item by id.
 */
public class OnePieceDetailRequest extends BaseRequest {

    public OnePieceDetailRequest(String id) {
        this.param = new Parameter(id);
        // Re-signed over the filled param.
        this.sign = getSign();
    }

    class Parameter {
        String id;

        Parameter(String id) {
            this.id = id;
        }
    }
}
