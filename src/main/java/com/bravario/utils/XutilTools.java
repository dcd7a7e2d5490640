/*
 * Sends GET requests through x.http(); the URL overload wraps the address in RequestParams first.
 * The returned Cancelable lets callers cancel a request that is still running.
 */
package com.bravario.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils 网络请求
 */
public class XutilTools {

    public static <T> Callback.Cancelable Get(String url, Callback.CommonCallback<T> callback) {
        return Get(new RequestParams(url), callback);
    }

    public static <T> Callback.Cancelable Get(RequestParams params, Callback.CommonCallback<T> callback) {
        return x.http().get(params, callback);
    }
}
