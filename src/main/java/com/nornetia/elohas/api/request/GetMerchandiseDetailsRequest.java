/*
 * Sends the numeric item id as the only param field.
 */
package com.nornetia.elohas.api.request;

/**
 * One free-get item by id.
 */
public class GetMerchandiseDetailsRequest extends BaseRequest {

    public GetMerchandiseDetailsRequest(int id) {
        this.param = new Parameter(id);
        // Re-signed now that param exists.
        this.sign = getSign();
    }

    class Parameter {
        int id;

        Parameter(int id) {
            this.id = id;
        }
    }
}
