/*
 * Moves download progress onto the main thread. sendMessage posts each ProgressBean to a Handler
 * bound to the main looper. handleMessage then unpacks it and calls onProgress with bytes read,
 * content length and the done flag.
 */
package com.nornetia.elohas.api.download;

import android.os.Looper;
import android.os.Message;

public abstract class DownloadProgressHandler extends ProgressHandler {

    private static final int DOWNLOAD_PROGRESS = 1;
    /**
     * Built on Looper.getMainLooper(), so messages are handled on the main thread whichever thread
     * calls sendMessage.
     */
    protected ResponseHandler mHandler = new ResponseHandler(this, Looper.getMainLooper());

    /**
     * 发送消息
     */
    @Override
    protected void sendMessage(ProgressBean progressBean) {

        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();

    }

    /**
     * 处理消息，回运行在主线程中，所有直接更新ui
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Only DOWNLOAD_PROGRESS is handled; any other what value is ignored.
            case DOWNLOAD_PROGRESS:
                ProgressBean progressBean = (ProgressBean) msg.obj;
                onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                break;
        }

    }
}
