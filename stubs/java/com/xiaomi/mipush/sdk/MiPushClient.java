/*
 * Stand-in for Xiaomi push's MiPushClient, not the library's code: alias calls answer, no
 * message ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
    }
}
