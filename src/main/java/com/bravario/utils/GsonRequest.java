/*
 * Volley request whose body is decoded as UTF-8 text and mapped by Gson onto the class given to
 * the constructor. Volley calls parseNetworkResponse with the raw response and later hands a
 * successful result to deliverResponse, which passes it to the listener. Failures go to the error
 * listener given to the superclass.
 */
package com.bravario.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

/**
 * JSON 请求：返回内容由 Gson 解析为给定的类
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson mGson = new Gson();
    private final Class<T> mClass;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mClass = clazz;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decoding always uses UTF-8, whatever charset the response headers declare.
            String json = new String(response.data, StandardCharsets.UTF_8);
            // parseCacheHeaders turns the response headers into the cache entry that Volley stores
            // with the result.
            return Response.success(mGson.fromJson(json, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            // Malformed JSON becomes a ParseError, which Volley sends to the error listener
            // instead of deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
