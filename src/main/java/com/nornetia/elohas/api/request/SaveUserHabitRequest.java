/*
 * Builds a signed request that saves a user's delivery habit. The token, a DeliveryTime object and
 * the toEstation flag are packed into Paramter, which becomes param before sign is computed.
 */
package com.nornetia.elohas.api.request;

import com.nornetia.elohas.entity.DeliveryTime;

public class SaveUserHabitRequest extends BaseRequest {

    /**
     * The field names token, toEstation and deliveryTime double as payload keys, with no
     * SerializedName overrides.
     */
    class Paramter{

        String token;
        boolean toEstation;
        DeliveryTime deliveryTime;

        /**
         * The parameter order is token, deliveryTime, toEstation, which differs from the field
         * order.
         */
        public Paramter(String token, DeliveryTime deliveryTime,boolean toEstation) {
            this.token = token;
            this.toEstation = toEstation;
            this.deliveryTime = deliveryTime;
        }

        public boolean isToEstation() {
            return toEstation;
        }

        public void setToEstation(boolean toEstation) {
            this.toEstation = toEstation;
        }

        public DeliveryTime getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(DeliveryTime deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public SaveUserHabitRequest(String token,DeliveryTime deliveryTime,boolean toEstation) {
        this.param = new Paramter(token,deliveryTime,toEstation);
        this.sign = getSign();
    }
}
