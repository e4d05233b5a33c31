/*
 * Holds the logged-in user's own profile: phone, nickname, head image, gender, birth date, push
 * alias and markloc. Only nickname, head image, gender and birth have setters, so these four can
 * change in place while phone, alias and markloc stay as loaded.
 */
package com.nornetia.elohas.entity.events;

import java.io.Serializable;

/**
 * The user's own data (UserInfo.uinfo).
 */
public class UserItem implements Serializable {

    String phone;
    String nickname;
    String headimg;
    String gender;
    String birth;
    String jpush_alias;
    String markloc;

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public String getJpush_alias() {
        return jpush_alias;
    }

    public String getMarkloc() {
        return markloc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }
}
