/*
 * Wraps each network response body so that every read reports progress to the static
 * ProgressHandler through its sendMessage, on the thread doing the reading. Each report gives the
 * bytes read so far, the body length and whether the end was reached. The handler is looked up per
 * response, so one set after the client is built still applies. With no handler set, bodies pass
 * through unwrapped.
 */
package com.nornetia.elohas.api.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Adds an interceptor that reports how much of each response body has been read to the one
 * registered ProgressHandler.
 */
public class ProgressHelper {

    private static ProgressHandler mProgressHandler;

    public static void setProgressHandler(ProgressHandler progressHandler) {
        mProgressHandler = progressHandler;
    }

    /**
     * @param builder the client builder to extend, or null for a new one
     */
    public static OkHttpClient.Builder addProgress(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        return builder.addNetworkInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Copied once, so the null check and the wrapper use the same handler even if it is
            // replaced meanwhile.
            ProgressHandler handler = mProgressHandler;
            if (handler == null) {
                return response;
            }
            return response.newBuilder().body(new ProgressResponseBody(response.body(), handler)).build();
        });
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressHandler handler;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressHandler handler) {
            this.body = body;
            this.handler = handler;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once and cached, so repeated source() calls share one running total instead of
            // restarting at zero.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalRead = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // End of stream returns -1, which adds 0. Example: reads of 8192, 8192 and
                        // 100, then -1, report 8192, 16384, 16484, and 16484 with done true.
                        totalRead += read != -1 ? read : 0;
                        // contentLength is -1 when the length is unknown. A message goes out on
                        // every read, the final -1 read included.
                        handler.sendMessage(new ProgressHandler.ProgressBean(totalRead, body.contentLength(), read == -1));
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
