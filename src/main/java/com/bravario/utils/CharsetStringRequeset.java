/*
 * String request that always decodes the body as UTF-8 instead of using a charset taken from the
 * response headers, while keeping the normal cache handling.
 */
package com.bravario.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * 文字请求：返回内容按 UTF-8 解码（服务器不一定写明字符集）
 */
public class CharsetStringRequeset extends StringRequest {

    public CharsetStringRequeset(int method, String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public CharsetStringRequeset(String url, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        // The three-argument form defaults to GET.
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, StandardCharsets.UTF_8);
        // Cache headers are still parsed, so responses can be cached and revalidated as with a
        // plain StringRequest.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
