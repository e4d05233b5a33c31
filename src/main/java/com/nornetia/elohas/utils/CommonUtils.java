/*
 * Null checks over varargs and a mapping from a ShareSDK PlatformDb record to a WxUserInfo.
 */
package com.nornetia.elohas.utils;

import cn.sharesdk.framework.PlatformDb;

import com.nornetia.elohas.entity.WxUserInfo;

public class CommonUtils {

    /**
     *
     * 判断所有都不为空
     * @param objArr
     * @return
     */
    public static boolean allNotNull(Object...objArr){
        // With no arguments, allNotNull and allNull both return true.
        for (Object o : objArr) {
            if(o==null)
                return false;
        }
        return true;
    }

    /**
     * 判断所有都为空
     * @param objArr
     * @return
     */
    public static boolean allNull(Object...objArr){
        for (Object o : objArr) {
            if(o!=null)
                return false;
        }
        return true;
    }

    public static WxUserInfo toWxUserInfo(PlatformDb db){

        // Fields are read from the record by key and passed in this order: openid, unionid,
        // country, city, gender, nickname, icon. A null db gives null.
        return db==null?null:new WxUserInfo(db.get("openid"),db.get("unionid"),db.get("country"),db.get("city"),
                db.get("gender"),db.get("nickname"),db.get("icon"));


    }
}
