/*
 * Reports whether any of a set of runtime permissions is denied, checked against the application
 * context taken at construction.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private final Context appContext;

    public PermissionChecker(Context activity) {
        // Only the application context is kept, so the activity passed in is not held by this
        // object.
        appContext = activity.getApplicationContext();
    }

    /**
     * Returns true at the first denied permission. With no arguments the loop never runs and the
     * result is false.
     */
    public boolean hasAnyPermissionDenied(String... permissions) {
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
