/*
 * Network helpers: checking connectivity, opening the wireless settings, reading the channel id
 * from manifest metadata, matching a url against the trusted host list, and opening a url in the
 * app's web container activity.
 */
package com.nornetia.elohas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.nornetia.elohas.activity.WebContainerActivity_;
import com.nornetia.elohas.config.WebConfig;

public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * 渠道号：manifest 中 UMENG_CHANNEL 的值，没有时为空串
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // Numeric manifest values arrive as numbers, and String.valueOf keeps them as
                // text.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }

    /**
     * url 的主机在首页配置的白名单内（本身或其子域名）
     */
    public static boolean isInternalUrl(String url) {
        // Relative or malformed urls have no host and are rejected.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String trusted : WebConfig.getTrustedHosts()) {
            // The dot prefix limits suffix matches to subdomains: with trusted host example.com,
            // m.example.com matches but badexample.com does not. Empty entries are skipped because
            // they would match any host that ends in a dot.
            if (!TextUtils.isEmpty(trusted) && (host.equals(trusted) || host.endsWith("." + trusted))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在应用内的网页容器中打开
     */
    public static void openWebPage(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebContainerActivity_.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
