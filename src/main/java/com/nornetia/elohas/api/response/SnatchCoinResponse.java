/*
 * Serializable wrapper around a SnatchCoinData payload and the inherited base fields.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.SnatchCoinData;

import java.io.Serializable;

public class SnatchCoinResponse extends BaseResponse implements Serializable {

    SnatchCoinData data;

    /**
     * Declaring this constructor removes the implicit no-argument one, so code creating the
     * response must supply its data.
     */
    public SnatchCoinResponse(SnatchCoinData data) {
        this.data = data;
    }

    public SnatchCoinData getData() {
        return data;
    }

    public void setData(SnatchCoinData data) {
        this.data = data;
    }
}
