/*
 * Carries one UserToken as data on top of BaseResponse, supplied through the required constructor
 * or replaced with setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.UserToken;

@SuppressWarnings("ALL")
public class LoginResponse extends BaseResponse {
    UserToken data;

    public LoginResponse(UserToken data) {
        this.data = data;
    }

    public UserToken getData() {
        return data;
    }

    public void setData(UserToken data) {
        this.data = data;
    }
}
