/*
 * Stand-in for Huawei HMS's HuaweiApiAvailability, not the library's code: the services count as available.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Gives 0 on every device; HMS checks the installed services instead.
     */
    public int isHuaweiMobileServicesAvailable(Context context) {
        return 0;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode, OnUpdateListener listener) {
    }
}
