/*
 * Stand-in for Huawei HMS's HuaweiPush, not the library's code: token requests answer, deleting does nothing.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

public class HuaweiPush {

    public static final Object PUSH_API = new Object();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    public static class HuaweiPushApi {

        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult());
        }

        public void deleteToken(HuaweiApiClient client, String token) {
        }
    }
}
