/*
 * Stand-in for Huawei HMS's ResultCallback, not the library's code.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {

    void onResult(R result);
}
