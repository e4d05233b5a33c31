/*
 * Wraps a SignInOutput as the data payload, extending BaseResponse with no other state.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.SignInOutput;

public class SignInResponse extends BaseResponse {
    SignInOutput data;

    public SignInOutput getData() {
        return data;
    }

    public void setData(SignInOutput data) {
        this.data = data;
    }
}
