/*
 * Sends one area id in param under the JSON key area_id.
 */
package com.nornetia.elohas.api.request;

/**
 * Hot stations of an area.
 */
public class GetHotTerminalRequest extends BaseRequest {

    public GetHotTerminalRequest(String area_id) {
        this.param = new Parameter(area_id);
        // Re-signed once param is set.
        this.sign = getSign();
    }

    class Parameter {
        String area_id;

        Parameter(String area_id) {
            this.area_id = area_id;
        }
    }
}
