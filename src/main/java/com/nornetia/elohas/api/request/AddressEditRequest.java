/*
 * Sends the address fields as param; the address id is absent for a new address and present for an
 * edit.
 */
package com.nornetia.elohas.api.request;

/**
 * Adds an address, or updates the one given by addressid.
 */
public class AddressEditRequest extends BaseRequest {

    public AddressEditRequest(String cityId, String areaId, String address, String terminalNo, String token, String nickname, String phone) {
        // Gson leaves the null addressid out of the JSON by default, so this request carries no
        // address id.
        this.param = new Parameter(cityId, areaId, address, terminalNo, token, null, nickname, phone);
        // The base constructor signed before param existed, so the sign is taken again over this
        // param.
        this.sign = getSign();
    }

    public AddressEditRequest(String cityId, String areaId, String address, String terminalNo, String token, int addressid, String nickname, String phone) {
        this.param = new Parameter(cityId, areaId, address, terminalNo, token, addressid, nickname, phone);
        this.sign = getSign();
    }

    class Parameter {
        String cityId;
        String areaId;
        String address;
        /**
         * The JSON key comes from this field name, terminal_no, not from the constructor's
         * terminalNo.
         */
        String terminal_no;
        String token;
        Integer addressid;
        String nickname;
        String phone;

        Parameter(String cityId, String areaId, String address, String terminal_no, String token, Integer addressid, String nickname, String phone) {
            this.cityId = cityId;
            this.areaId = areaId;
            this.address = address;
            this.terminal_no = terminal_no;
            this.token = token;
            this.addressid = addressid;
            this.nickname = nickname;
            this.phone = phone;
        }
    }
}
