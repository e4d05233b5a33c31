package com.nornetia.elohas.api.response;

/**
 * Response carrying the id of the saved address.
 */
public class AddressEditResponse extends GenericBaseResponse<AddressEditResponse.Data> {

    public static class Data {
        int addressid;

        public int getAddressid() {
            return addressid;
        }
    }
}
