/*
 * Collects the six profile fields, token included, into an inner Parameter and then calls
 * getSign(); callers pass null for any field they are not changing.
 */
package com.nornetia.elohas.api.request;

/**
 * Edits the profile; fields left null are not sent and stay as they are.
 */
public class UserInfoEditRequest extends BaseRequest {

    /**
     * The argument order must match Parameter's constructor exactly: all six are Strings, so a
     * swap would compile without error.
     */
    public UserInfoEditRequest(String headimg, String nickname, String gender, String birth, String token, String phone) {
        this.param = new Parameter(headimg, nickname, gender, birth, token, phone);
        this.sign = getSign();
    }

    class Parameter {
        String headimg;
        String nickname;
        String gender;
        String birth;
        String token;
        String phone;

        Parameter(String headimg, String nickname, String gender, String birth, String token, String phone) {
            this.headimg = headimg;
            this.nickname = nickname;
            this.gender = gender;
            this.birth = birth;
            this.token = token;
            this.phone = phone;
        }
    }
}
