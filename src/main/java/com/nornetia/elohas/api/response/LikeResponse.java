/*
 * Carries a single Point as data on top of BaseResponse.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.Point;

public class LikeResponse extends BaseResponse{
    Point data;

    public Point getData() {
        return data;
    }

    public void setData(Point data) {
        this.data = data;
    }
}
