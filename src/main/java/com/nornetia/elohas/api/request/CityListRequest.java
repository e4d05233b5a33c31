/*
 * Request for the city list with one last_modify value, signed after the parameter is built.
 */
package com.nornetia.elohas.api.request;

public class CityListRequest extends BaseRequest {

    public CityListRequest(String last_modify) {
        // param is set first, so getSign() runs with the parameter in place. Unlike the area
        // requests, the field here is named last_modify, with an underscore.
        this.param = new Parameter(last_modify);
        this.sign = getSign();
    }

    class Parameter {
        String last_modify;

        public Parameter(String last_modify) {
            this.last_modify = last_modify;
        }

        public String getLast_modify() {
            return last_modify;
        }

        public void setLast_modify(String last_modify) {
            this.last_modify = last_modify;
        }
    }
}
