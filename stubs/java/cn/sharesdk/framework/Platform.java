/*
 * Stand-in for ShareSDK's Platform, not the library's code. Nothing leaves the machine: a share reports
 * completion; showUser signs in with the identity that the system property wechat.user gives as a JSON object
 * of PlatformDb fields (default {"openid":"wx-openid-test","unionid":"wx-unionid-test","nickname":"微信用户"}),
 * and the sign-in lasts until removeAccount() or the process ends. Results arrive on the main thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private PlatformDb db;

    public static class ShareParams {

        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImageData(Bitmap imageData) {
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public boolean isAuthValid() {
        return db != null;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount() {
        db = null;
    }

    public void showUser(String account) {
        Map<String, String> user = new Gson().fromJson(System.getProperty("wechat.user",
                "{\"openid\":\"wx-openid-test\",\"unionid\":\"wx-unionid-test\",\"nickname\":\"微信用户\"}"),
                new TypeToken<Map<String, String>>() { }.getType());
        db = new PlatformDb(user);
        complete(ACTION_USER_INFOR, new HashMap<String, Object>(user));
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }
}
