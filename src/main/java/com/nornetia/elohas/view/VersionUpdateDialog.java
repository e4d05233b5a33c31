/*
 * Shows an update prompt and, on request, downloads the installer into the app's apk directory,
 * reports progress in the dialog message, then opens the package installer. showVersion must run
 * before show(), because it adds the buttons and the show listener that takes over the positive
 * button. A failed download shows a toast and enables the button again for a retry.
 */
package com.nornetia.elohas.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nornetia.elohas.api.APIServiceGenerator;
import com.nornetia.elohas.api.download.DownloadProgressHandler;
import com.nornetia.elohas.api.service.CommonApiService;
import com.nornetia.elohas.entity.Version;
import com.nornetia.elohas.utils.PathManager;
import com.nornetia.elohas.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新版本提示：更新时下载安装包并显示进度，下载完打开安装；非强制更新时可以稍后再说
 */
public class VersionUpdateDialog extends AlertDialog {

    private final Activity activity;
    private final boolean cancelable;

    public VersionUpdateDialog(Activity activity, boolean cancelable) {
        super(activity);
        this.activity = activity;
        this.cancelable = cancelable;
        setTitle("发现新版本");
        // When not cancelable, back presses and outside taps leave the dialog open, and
        // showVersion adds no second button.
        setCancelable(cancelable);
    }

    public void showVersion(final Version version) {
        setMessage(version.getDetail());
        // A null listener still creates the button; its working click handler is attached once the
        // dialog shows.
        setButton(BUTTON_POSITIVE, "立即更新", (OnClickListener) null);
        if (cancelable) {
            setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
        }
        // 按钮点击后对话框不关闭，下载进度显示在对话框里
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton returns the button only after the dialog is shown, so the listener is
                // replaced here; the negative button keeps its default dismissal.
                getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled so repeated taps cannot start parallel downloads into the same
                        // file; onFailure enables it again.
                        v.setEnabled(false);
                        download(version.getLink());
                    }
                });
            }
        });
    }

    void download(String link) {
        // The file name never changes, so each download overwrites the previous installer.
        final File apk = new File(PathManager.getInstance().getApkDir(), "elohas.apk");
        APIServiceGenerator.genDownloadRetrofit(new DownloadProgressHandler() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                if (total > 0) {
                    // Integer percent: 3,500,000 of 10,000,000 bytes shows 35%; an unknown or zero
                    // total leaves the message as it is and avoids dividing by zero.
                    setMessage("正在下载 " + progress * 100 / total + "%");
                }
            }
        }).create(CommonApiService.class).downloadApk(link).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // A non-success response takes the same path as a network failure.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    // The whole body is read into memory and then written; try-with-resources
                    // closes the stream on success and on failure.
                    out.write(response.body().bytes());
                } catch (IOException e) {
                    onFailure(call, e);
                    // Returning here keeps the installer from opening after a failed write.
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(install);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.show(activity, "下载失败，请稍后重试");
                getButton(BUTTON_POSITIVE).setEnabled(true);
            }
        });
    }
}
