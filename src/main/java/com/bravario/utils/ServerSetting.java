/*
 * Sends the app's xUtils requests to a server the user has stored, keeping each request's path and
 * query. get and set keep the server under one key through SpUtil. rewrite replaces the scheme and
 * host of a URL with that server. wrap puts a proxy in front of an HttpManager so that every
 * RequestParams argument is rewritten before the call goes through.
 */
package com.bravario.utils;

import com.zalravan.law.utils.SpUtil;

import org.xutils.HttpManager;
import org.xutils.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 服务器设置：为空（默认）时请求发往代码中的地址；设为某个服务器（如 http://127.0.0.1:8080）后，
 * 应用发出的每个请求都改发到该服务器，路径和参数不变。
 */
public class ServerSetting {
    private static final String KEY = "server";
    /**
     * Matches the scheme and authority at the start of a URL, up to the first /, ? or #.
     */
    private static final Pattern HOST = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    public static String get() {
        return SpUtil.getData(KEY);
    }

    public static void set(String server) {
        SpUtil.setData(KEY, server);
    }

    public static String rewrite(String url) {
        String server = get();
        Matcher m = url == null ? null : HOST.matcher(url);
        // A null URL, a URL without a scheme, or an empty setting passes through unchanged.
        if (server.isEmpty() || m == null || !m.find()) {
            return url;
        }
        return server.replaceAll("/+$", "") + url.substring(m.end());
    }

    /**
     * xUtils 的请求：交给 http 之前按本设置改写地址
     */
    public static HttpManager wrap(HttpManager http) {
        return (HttpManager) Proxy.newProxyInstance(HttpManager.class.getClassLoader(), new Class<?>[]{HttpManager.class},
                (proxy, method, args) -> {
                    for (Object arg : args == null ? new Object[0] : args) {
                        // The params object is changed in place, so it keeps the rewritten URI if
                        // it is used again.
                        if (arg instanceof RequestParams) {
                            ((RequestParams) arg).setUri(rewrite(((RequestParams) arg).getUri()));
                        }
                    }
                    try {
                        return method.invoke(http, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping gives callers the exception the real method threw rather than
                        // the reflection wrapper.
                        throw e.getCause();
                    }
                });
    }
}
