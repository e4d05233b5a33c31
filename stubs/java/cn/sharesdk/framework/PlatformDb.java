/*
 * Stand-in for ShareSDK's PlatformDb, not the library's code: the signed-in user's fields (openid, unionid,
 * nickname, icon, gender, country, city as the system property gives them); the user id is the openid.
 */
package cn.sharesdk.framework;

import java.util.Map;

public class PlatformDb {

    private final Map<String, String> fields;

    PlatformDb(Map<String, String> fields) {
        this.fields = fields;
    }

    public String get(String key) {
        return fields.get(key);
    }

    public String getUserId() {
        return fields.get("openid");
    }
}
