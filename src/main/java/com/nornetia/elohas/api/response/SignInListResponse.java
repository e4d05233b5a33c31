/*
 * Wraps a SignInListOutput as the data payload on top of the inherited BaseResponse fields.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.SignInListOutput;

public class SignInListResponse extends BaseResponse {

    SignInListOutput data;

    public SignInListOutput getData() {
        return data;
    }

    public void setData(SignInListOutput data) {
        this.data = data;
    }
}
