/*
 * Application for a free item. It carries the free listing's id, a token and an address id, and is
 * signed after the parameter is built.
 */
package com.nornetia.elohas.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * 免费领取申请
 */
public class FreeApplyRequest extends BaseRequest {

    public FreeApplyRequest(int freeListId, String token, int addressId) {
        this.param = new Parameter(freeListId, token, addressId);
        this.sign = getSign();
    }

    class Parameter {
        /**
         * Gson writes freeId under the key id and addressId under addressid. Renaming these Java
         * fields keeps the keys as they are, but changing the annotation values changes them.
         */
        @SerializedName("id")
        int freeId;
        String token;
        @SerializedName("addressid")
        int addressId;

        public Parameter(int freeId, String token, int addressId) {
            this.freeId = freeId;
            this.token = token;
            this.addressId = addressId;
        }

        public int getFreeId() {
            return freeId;
        }

        public void setFreeId(int freeId) {
            this.freeId = freeId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }
    }

}
