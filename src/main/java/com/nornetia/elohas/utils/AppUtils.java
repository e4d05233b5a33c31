/*
 * Looks up device and package facts: the ANDROID_ID setting as a device id, and whether a package
 * is installed.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.nornetia.elohas.CeltApplication;

public class AppUtils {

    /**
     * ANDROID_ID 作为设备号，取不到时为空串
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false; the application-wide context is used, so callers need not pass one.
            CeltApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
