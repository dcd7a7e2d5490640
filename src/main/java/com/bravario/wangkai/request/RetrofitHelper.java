/*
 * Builds Retrofit instances for two base URLs that share one OkHttp setup: 30-second connect and
 * read timeouts, and an interceptor that passes every request URL through ServerSetting.rewrite
 * before it is sent. Each call builds a new client and a new Retrofit; nothing is cached between
 * calls.
 */
package com.bravario.wangkai.request;

import com.bravario.utils.ServerSetting;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit 客户端：业务接口（JSON）与后台服务（也返回纯文字）
 */
public class RetrofitHelper {
    private static final String BASE_URL = "http://mobile.service.example/";
    private static final String BACKEND_URL = "http://apps.service.example/";

    /** The app's OkHttp client: every request goes through the server setting. */
    public static OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The rewritten string replaces the whole URL, while newBuilder keeps the
                    // request's method, headers and body.
                    Request request = chain.request();
                    String url = ServerSetting.rewrite(request.url().toString());
                    return chain.proceed(request.newBuilder().url(url).build());
                })
                .build();
    }

    /**
     * Relative paths in service interfaces resolve against this base URL; bodies are parsed as
     * JSON, and calls return RxJava 2 types.
     */
    public static Retrofit getRetrofitClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRetrofitClientBackend() {
        // Scalars is added before Gson, and Retrofit asks converter factories in order. String and
        // primitive responses therefore get the raw text, and everything else falls through to
        // Gson.
        return new Retrofit.Builder()
                .baseUrl(BACKEND_URL)
                .client(okHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
