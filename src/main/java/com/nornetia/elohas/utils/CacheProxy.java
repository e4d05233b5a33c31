/*
 * Thin wrappers around the Hawk key-value store that check whether it has been built before each
 * call. When it has not been built, each method builds it with the application context and returns
 * its fallback (false, the given default or null) without reading or writing storage, so the first
 * call after startup can miss a value that a later call would find.
 */
package com.nornetia.elohas.utils;

import com.nornetia.elohas.CeltApplication;
import com.orhanobut.hawk.Hawk;

public class CacheProxy {

    public static <T> boolean put(String key, T value) {
        boolean status = false;
        if (Hawk.isBuilt()) {
            status = Hawk.put(key, value);
        } else {
            Hawk.init(CeltApplication.getContext());
        }
        return status;
    }

    public static <T> T getWithDefault(String key, T defaultValue) {
        if (Hawk.isBuilt()) {
            defaultValue = Hawk.get(key, defaultValue);
        } else {
            Hawk.init(CeltApplication.getContext());
        }
        return defaultValue;
    }

    public static <T> T get(String key) {
        T value = null;
        if (Hawk.isBuilt()) {
            value = Hawk.get(key);
        } else {
            Hawk.init(CeltApplication.getContext());
        }
        return value;
    }

    public static boolean remove(String... key) {
        boolean status = false;
        if (Hawk.isBuilt()) {
            status = Hawk.remove(key);
        } else {
            Hawk.init(CeltApplication.getContext());
        }
        return status;
    }
}
