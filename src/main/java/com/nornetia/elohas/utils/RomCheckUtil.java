/*
 * Reports whether the device maker or brand equals one of two fixed vendor names, ignoring case.
 */
package com.nornetia.elohas.utils;

import android.os.Build;

public class RomCheckUtil {

    public static boolean isHuaweiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
