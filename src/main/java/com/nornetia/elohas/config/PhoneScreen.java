/*
 * Caches the display size in pixels in static fields, read from an Activity's resources.
 */
package com.nornetia.elohas.config;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素），第一个 Activity 创建时测量一次
 */
public class PhoneScreen {

    public static boolean screenInitialized;
    public static int screenWidth;
    public static int screenHeight;

    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // A zero in either dimension leaves the flag false, and a later call overwrites all three
        // fields.
        screenInitialized = screenWidth > 0 && screenHeight > 0;
    }
}
