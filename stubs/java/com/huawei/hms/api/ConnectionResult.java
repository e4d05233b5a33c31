/*
 * Stand-in for Huawei HMS's ConnectionResult, not the library's code.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
