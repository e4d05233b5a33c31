/*
 * Groups a user's profile: a user item, address info, settings and a WeChat nickname, each with a
 * getter and setter. UserSetting and UserAddressInfo are non-static inner classes, so code can
 * create one only from an existing UserInfo, as in userInfo.new UserSetting(). Each instance keeps
 * a reference to that UserInfo, which Java serialization writes out along with it.
 */
package com.nornetia.elohas.entity;

import com.nornetia.elohas.entity.events.UserItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息
 */

public class UserInfo implements Serializable{

    /**
     * No constructor is declared, so all four fields start null until their setters run or they
     * are filled from data.
     */
    UserItem uinfo;
    UserAddressInfo addressinfo;
    UserSetting setting;
    //用户微信名字
    String wxNickName;

    public UserItem getUinfo() {
        return uinfo;
    }

    public void setUinfo(UserItem uinfo) {
        this.uinfo = uinfo;
    }

    public UserAddressInfo getAddressinfo() {
        return addressinfo;
    }

    public void setAddressinfo(UserAddressInfo addressinfo) {
        this.addressinfo = addressinfo;
    }

    public UserSetting getSetting() {
        return setting;
    }

    public void setSetting(UserSetting setting) {
        this.setting = setting;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public class UserSetting implements Serializable{
        boolean isrecv_pkg;
        boolean isrecv_free;

        public PickHabit getPickhabit() {
            return pickhabit;
        }

        public void setPickhabit(PickHabit pickhabit) {
            this.pickhabit = pickhabit;
        }

        PickHabit pickhabit;

        /**
         * Sets all three fields; the no-argument constructor below leaves both flags false and
         * pickhabit null.
         */
        public UserSetting(boolean isrecv_pkg, boolean isrecv_free,PickHabit pickhabit) {
            this.isrecv_pkg = isrecv_pkg;
            this.isrecv_free = isrecv_free;
            this.pickhabit = pickhabit;
        }

        public UserSetting() {
        }

        public boolean isrecv_pkg() {
            return isrecv_pkg;
        }

        public void setIsrecv_pkg(boolean isrecv_pkg) {
            this.isrecv_pkg = isrecv_pkg;
        }

        public boolean isrecv_free() {
            return isrecv_free;
        }

        public void setIsrecv_free(boolean isrecv_free) {
            this.isrecv_free = isrecv_free;
        }

        @Override
        public String toString() {
            // Prints only the two flags; pickhabit is not included in the output.
            return "UserSetting{" +
                    "isrecv_pkg=" + isrecv_pkg +
                    ", isrecv_free=" + isrecv_free +
                    '}';
        }
    }

    public class UserAddressInfo implements Serializable{

        int limit_num;
        ArrayList<UserAddress> list;

        /**
         * Keeps the passed list itself rather than a copy, so later changes made through that
         * reference show up in getList.
         */
        public UserAddressInfo(int limit_num, ArrayList<UserAddress> list) {
            this.limit_num = limit_num;
            this.list = list;
        }

        public UserAddressInfo() {
        }

        public int getLimit_num() {
            return limit_num;
        }

        public void setLimit_num(int limit_num) {
            this.limit_num = limit_num;
        }

        /**
         * Returns the stored list itself, which is null after the no-argument constructor; callers
         * that change it change this object.
         */
        public ArrayList<UserAddress> getList() {
            return list;
        }

        public void setList(ArrayList<UserAddress> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "UserAddressInfo{" +
                    "limit_num=" + limit_num +
                    ", list=" + list +
                    '}';
        }
    }


}
