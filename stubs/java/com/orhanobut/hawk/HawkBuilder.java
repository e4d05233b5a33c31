/*
 * Stand-in for Hawk 1.x's HawkBuilder, not the library's code. Values are kept unencrypted in the storage,
 * whatever encryption method is chosen; the storage is plain SharedPreferences.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

public class HawkBuilder {

    public enum EncryptionMethod {
        MEDIUM
    }

    private final Context context;
    private SharedPreferences storage;

    public HawkBuilder(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static SharedPreferences newSharedPrefStorage(Context context) {
        return context.getSharedPreferences("Hawk", Context.MODE_PRIVATE);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        return this;
    }

    public HawkBuilder setStorage(SharedPreferences storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public void build() {
        Hawk.onBuilt(storage != null ? storage : newSharedPrefStorage(context));
    }
}
