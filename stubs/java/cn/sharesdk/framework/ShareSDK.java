/*
 * Stand-in for ShareSDK, not the library's code: one Platform object per name for the life of the process.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = Wechat.NAME.equals(name) ? new Wechat() : new WechatMoments();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
