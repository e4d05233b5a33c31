/*
 * Builds Retrofit instances for the API host. getRetrofit creates the shared instance lazily,
 * once, with a 10 MB response cache and CacheInterceptor added to the static OkHttp builder.
 * createService builds interface proxies on that shared instance. getDynamicRetrofit and
 * genDownloadRetrofit each return a new instance on every call. The first has a caller-chosen
 * connect timeout and ToStringConverterFactory. The second gets its client from ProgressHelper and
 * sends progress to the given handler.
 */
package com.nornetia.elohas.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nornetia.elohas.CeltApplication;
import com.nornetia.elohas.api.converter.ToStringConverterFactory;
import com.nornetia.elohas.api.download.DownloadProgressHandler;
import com.nornetia.elohas.api.download.ProgressHelper;
import com.nornetia.elohas.api.intercepter.CacheInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIServiceGenerator {

    /**
     * The system property elohas.api.base.url (e.g. a local stand-in server) replaces the host;
     * it is read once, when this class loads.
     */
    public static final String API_BASE_URL = System.getProperty("elohas.api.base.url", "https://api.server.example/");

    /**
     * Shared client builder with fixed timeouts: 15 s to connect and write, 20 s to read, and no
     * automatic retry after a connection failure. It gets its cache and interceptor only inside
     * getRetrofit.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false);

    /**
     * Shared builder for the single instance. Responses are parsed with Gson's default converter.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * volatile so that the double-checked locking in getRetrofit makes a fully built instance
     * visible to other threads.
     */
    private static volatile Retrofit retrofit = null;
    private static Retrofit dynamicRetrofit = null;

    /**
     * 解决NULL序列化
     */
    private static Gson buildGson() {
        return new GsonBuilder().serializeNulls().create();
    }

    public static <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }

    public static Retrofit getRetrofit(){
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from building twice. That would
        // also add CacheInterceptor to the shared builder twice.
        if (retrofit == null){
            synchronized (APIServiceGenerator.class){
                if (retrofit == null)
                {
                    //设置缓存路径
                    File httpCacheDirectory = new File(CeltApplication.getContext().getCacheDir(), "responses");
                    //设置缓存 10M
                    int cacheSize = 10 * 1024 * 1024;
                    // 10 * 1024 * 1024 = 10,485,760 bytes, kept in the responses folder under the
                    // app cache directory. This needs CeltApplication's context, so the first call
                    // must come after the application is set up.
                    Cache cache = new Cache(httpCacheDirectory, cacheSize);
                    // This changes the static builder itself, which is why it must run only once.
                    httpClient.addInterceptor(new CacheInterceptor()).cache(cache);
                    retrofit = builder.client(httpClient.build()).build();
                }
            }
        }
        return retrofit;
    }

    /**
     * 创建Retrofit实例
     * 动态调整OKhttp时间，时间单位 秒
     * @param time
     */
    public static Retrofit getDynamicRetrofit(int time){
        // Only the connect timeout comes from time, in seconds. For example, time = 30 gives 30 s
        // to connect, while read and write keep OkHttp's defaults.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(time, TimeUnit.SECONDS).build();
        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(new ToStringConverterFactory())
                .client(client)
                .build();
    }

    public static Retrofit genDownloadRetrofit(DownloadProgressHandler handler) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient.Builder httpClient = ProgressHelper.addProgress(null);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The handler is registered through a static ProgressHelper call, after the client builder
        // has been obtained.
        ProgressHelper.setProgressHandler(handler);
        return builder.client(httpClient.build()).build();
    }

}
