/*
 * Lazily builds one process-wide Retrofit instance for the law service and hands out service
 * proxies from it. getInstance uses double-checked locking on the volatile field, so the Retrofit
 * is built at most once. create then delegates to Retrofit.create, and calls return RxJava2 types
 * through the call adapter.
 */
package com.zalravan.law.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 法律服务模块的 Retrofit 客户端
 */
public class RetrofitHelper {
    private static final String BASE_URL = "http://law.service.example/";
    private static volatile RetrofitHelper instance;
    private final Retrofit retrofit;

    private RetrofitHelper() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(com.bravario.wangkai.request.RetrofitHelper.okHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
