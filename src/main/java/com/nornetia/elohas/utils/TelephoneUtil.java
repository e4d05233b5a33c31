/*
 * Opens the system dialer or SMS composer through implicit intents, and shows a toast when no
 * installed app can handle them.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class TelephoneUtil {

    /**
     * 无需准备，保留给登录页调用
     */
    public static void init() {
    }

    /**
     * 打开拨号盘（不直接拨出，无需通话权限）
     */
    public static void call(Context context, String phone) {
        // A null or empty number opens nothing.
        if (!TextUtils.isEmpty(phone)) {
            start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    public static void sendSms(Context context, String content) {
        // The smsto: URI names no recipient, so only the body is prefilled and the user chooses
        // the contact.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.show(context, "未找到可用的应用");
        }
    }
}
