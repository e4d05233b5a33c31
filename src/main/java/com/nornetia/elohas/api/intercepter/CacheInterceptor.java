package com.nornetia.elohas.api.intercepter;

import com.nornetia.elohas.utils.LogUtils;
import com.nornetia.elohas.utils.NetUtils;
import com.nornetia.elohas.utils.UIUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自己定义的Cache-Control缓存机制
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // FORCE_CACHE makes OkHttp answer only from the cache. If nothing suitable is cached,
        // OkHttp returns a 504 response instead of going to the network.
        if (!NetUtils.isNetworkAvailable(UIUtils.getContext())) {
            //无网络
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            LogUtils.e("\u6682\u65e0\u7f51\u7edc");
        }

        Response originalResponse = chain.proceed(request);
        if (NetUtils.isNetworkAvailable(UIUtils.getContext())) {
            //有网络
            int maxAge = 60;
            // 有网络时  设置缓存超时时间60秒
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            // 无网络时，设置超时为4周  只对get有用,post没有缓冲
            int maxStale = 60 * 60 * 24 * 28;
            // max-stale = 60 * 60 * 24 * 28 = 2,419,200 seconds.
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return originalResponse;
    }
}
