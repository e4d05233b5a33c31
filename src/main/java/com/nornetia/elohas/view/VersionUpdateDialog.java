package com.nornetia.elohas.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nornetia.elohas.entity.Version;

/**
 * 新版本提示：更新打开下载链接；非强制更新时可以稍后再说
 */
public class VersionUpdateDialog extends AlertDialog {

    private final Activity activity;
    private final boolean cancelable;

    public VersionUpdateDialog(Activity activity, boolean cancelable) {
        super(activity);
        this.activity = activity;
        this.cancelable = cancelable;
        setTitle("发现新版本");
        setCancelable(cancelable);
    }

    public void showVersion(final Version version) {
        setMessage(version.getDetail());
        setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getLink())));
            }
        });
        if (cancelable) {
            setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
        }
    }
}
