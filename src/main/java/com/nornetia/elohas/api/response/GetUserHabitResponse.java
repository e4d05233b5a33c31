/*
 * Carries one UserHabitBean as data on top of BaseResponse, null until setData.
 */
package com.nornetia.elohas.api.response;

import com.nornetia.elohas.entity.UserHabitBean;

public class GetUserHabitResponse extends BaseResponse {
    UserHabitBean data;

    public UserHabitBean getData() {
        return data;
    }

    public void setData(UserHabitBean data) {
        this.data = data;
    }
}
