/*
 * Validates phone numbers and verification codes, showing a toast for the first failed check and
 * returning false.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 表单校验，不通过时提示
 */
public class FormUtils {

    public static boolean checkMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(context, "请输入手机号");
            return false;
        }
        // matches must cover the whole string: eleven digits beginning with 1.
        if (!mobile.matches("1\\d{10}")) {
            ToastUtils.show(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    public static boolean checkVerifyCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, "请输入验证码");
            return false;
        }
        // Only four to six digits pass, with nothing else in the string.
        if (!code.matches("\\d{4,6}")) {
            ToastUtils.show(context, "验证码格式不正确");
            return false;
        }
        return true;
    }
}
