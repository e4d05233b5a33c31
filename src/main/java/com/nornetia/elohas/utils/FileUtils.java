/*
 * True only for an existing regular file; directories and empty paths give false.
 */
package com.nornetia.elohas.utils;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
