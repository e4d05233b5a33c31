/*
 * Shows short toasts, quietly skipping a null context or message.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        if (context != null && msg != null) {
            // The application context keeps the toast from referring to the caller's Activity.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        // Resolves the string resource, then goes through the String overload and its null check.
        if (context != null) {
            show(context, context.getString(resId));
        }
    }
}
