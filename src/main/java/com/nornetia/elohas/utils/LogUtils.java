/*
 * Writes debug, info and error logs, with one shared tag as the default.
 */
package com.nornetia.elohas.utils;

import android.util.Log;

/**
 * 日志输出，统一 tag
 */
public class LogUtils {

    private static final String TAG = "Elohas";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null rather than passing null to Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        // A null or empty tag falls back to the shared one.
        Log.d(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag == null || tag.isEmpty() ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
