/*
 * Lazily created singleton that holds a Retrofit proxy for downloading images by absolute URL,
 * using the shared OkHttpClient and the RxJava2 call adapter. No converter is added, so calls
 * return raw ResponseBody results.
 */
package com.zalravan.law.app.examination.util;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 下载图片的客户端：按完整地址取回图片内容
 */
public class ImageDownUtil {
    private static ImageDownUtil instance;
    private final ImageDownApi imageDownApi;

    private ImageDownUtil() {
        imageDownApi = new Retrofit.Builder()
                .baseUrl("http://law.service.example/")
                .client(com.bravario.wangkai.request.RetrofitHelper.okHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ImageDownApi.class);
    }

    public static synchronized ImageDownUtil getInstance() {
        if (instance == null) {
            instance = new ImageDownUtil();
        }
        return instance;
    }

    public ImageDownApi getImageDownAPi() {
        return imageDownApi;
    }

    public interface ImageDownApi {
        @Streaming
        @GET
        Observable<ResponseBody> downloadImage(@Url String url);
    }
}
