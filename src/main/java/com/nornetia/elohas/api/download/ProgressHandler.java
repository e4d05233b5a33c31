package com.nornetia.elohas.api.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives download progress from ProgressHelper on the loading thread (sendMessage) and hands it
 * to the subclass, which may move it to another thread first.
 */
public abstract class ProgressHandler implements ProgressListener {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message message);

    public static class ProgressBean {
        long bytesRead;
        long contentLength;
        boolean done;

        public ProgressBean(long bytesRead, long contentLength, boolean done) {
            this.bytesRead = bytesRead;
            this.contentLength = contentLength;
            this.done = done;
        }

        public long getBytesRead() {
            return bytesRead;
        }

        public long getContentLength() {
            return contentLength;
        }

        public boolean isDone() {
            return done;
        }
    }

    /**
     * Passes each message of its looper back to the progress handler.
     */
    protected static class ResponseHandler extends Handler {
        private final ProgressHandler mProgressHandler;

        public ResponseHandler(ProgressHandler progressHandler, Looper looper) {
            super(looper);
            mProgressHandler = progressHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            mProgressHandler.handleMessage(msg);
        }
    }
}
