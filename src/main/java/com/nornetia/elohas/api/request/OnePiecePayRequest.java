/*
 * Builds a signed payment request for one item id and a unit count, wrapping both in a Parameter
 * before computing sign.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

public class OnePiecePayRequest extends BaseRequest {

    class Parameter{

        /**
         * one_id : 1
         * unit : 1
         */

        @SerializedName("one_id")
        int oneId;
        int unit;

        public Parameter(int oneId, int unit) {
            this.oneId = oneId;
            this.unit = unit;
        }

        public int getOneId() {
            return oneId;
        }

        public void setOneId(int oneId) {
            this.oneId = oneId;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }
    }

    public OnePiecePayRequest(int oneId, int unit) {
        this.param = new Parameter(oneId, unit);
        // sign is taken after param is set, so getSign() sees the Parameter.
        this.sign = getSign();
    }
}
