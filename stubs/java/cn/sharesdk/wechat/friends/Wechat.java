/*
 * Stand-in for ShareSDK's WeChat (friends) platform, not the library's code.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
