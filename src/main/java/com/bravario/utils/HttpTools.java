/*
 * Sends GET requests through one lazily created, app-wide Volley RequestQueue whose HurlStack
 * passes every URL through ServerSetting.rewrite. Helper chains first ask the account service for
 * a sid from the first line of its reply. They then use it for a points request or a user-detail
 * request. Results land in shared state: SpUtil "sid", AppStore.userInfo and AppStore.mTimePianYi.
 * Because the queue is static, the context of the first caller is the one handed to Volley.
 */
package com.bravario.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalravan.law.utils.SpUtil;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpTools {

    private static String TAG = "service";
    /**
     * Created on first use by whichever of the three null-checking methods runs first; every later
     * request shares it.
     */
    private static RequestQueue mQueue;

    public static void serviceByGet(Context context, String url, JSONObject jsonRequest) {
        serviceByGet(context, url, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A missing error message is logged as "null".
                Log.e(TAG, String.valueOf(error.getMessage()));
            }
        });
    }

    public static void serviceByGet(Context context, String url, JSONObject jsonRequest,
                                    Response.Listener<JSONObject> r, Response.ErrorListener e) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context, new HurlStack(ServerSetting::rewrite));
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonRequest, r, e);

        mQueue.add(jsonObjectRequest);
    }

    public static <T> void requestByGet(Context context, Request<T> request) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context, new HurlStack(ServerSetting::rewrite));
        }
        // 只记录不含查询参数的地址，避免把密码和 sid 写进日志
        String requestUrl = request.getUrl();
        // Logs only the part before the first "?". For example, "a/b?x=1&y=2" is logged as "a/b",
        // and a URL without "?" is logged whole.
        Log.d(TAG, "url: " + (requestUrl == null ? null : requestUrl.split("\\?")[0]));
        //设置请求超时
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        mQueue.add(request);
    }

    public static RequestQueue getQueen(Context context) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context, new HurlStack(ServerSetting::rewrite));
        }

        return mQueue;
    }

    /**
     * pointurl must already carry a query string, because the sid is appended with "&".
     */
    public static void addPoint(final String pointurl, Context context) {
        getusersidByUserAccount(pointurl, context);
    }

    // 根据用户号获取用户的sid
    public static void getusersidByUserAccount(final String pointurl, Context context) {
        String url = "http://mobile.lawedu.example/useris/service/getusersidByUserAccount?"
                + "userAccount=" + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password
                + "&ssid=" + SpUtil.getData("loginSid");
        HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url,
                resultBean -> {
                    // The first line of the reply is taken as the sid, and a reply without a
                    // newline is used whole. On an error only a toast appears and addpoint is
                    // never called.
                    String[] r = resultBean.split("\n");
                    SpUtil.setData("sid", r[0]);
                    Log.d(TAG, "⭐⭐--6--ssid=" + r[0]);
                    addpoint(pointurl, context, r[0]);
                }, e -> VolleyErrorUtils.showToast(MyApplication.getContext(), e)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns an empty map, so no form parameters are added.
                HashMap<String, String> param = new HashMap<String, String>();
                return param;
            }
        });
    }

    public static void addpoint(String pointurl, Context context, String sid) {
        // For example, pointurl "…?a=1" with sid "S" becomes "…?a=1&sid=S". The result is only
        // logged.
        String url = pointurl + "&sid=" + sid;
        HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url,
                result -> {
                    Log.i("CYX积分", result);
                    System.out.println("CYX积分" + result);
                }, e -> VolleyErrorUtils.showToast(MyApplication.getContext(), e)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<String, String>();
                return param;
            }
        });
    }

    /**
     * 塞入用户信息
     */
    public static void getUserInf0(Context context, final Runnable runnable, final boolean isShowError) {
        // Fetches a sid as above but does not save it. runnable runs only if the detail request
        // succeeds.
        String url = "http://mobile.lawedu.example/useris/service/getusersidByUserAccount?"
                + "userAccount=" + MyApplication.getUserInfo().userid + "&password=" + MyApplication.getUserInfo().password
                + "&ssid=" + SpUtil.getData("loginSid");
        HttpTools.requestByGet(context, new CharsetStringRequeset(Request.Method.GET, url,
                resultBean -> {
                    // The try covers only splitting the reply and queueing the detail request; the
                    // detail callback runs later, outside it.
                    try {
                        String[] r = resultBean.split("\n");
                        String ssid = r[0];
                        Log.i(HttpTools.TAG, "⭐--5--ssid=" + ssid);
                        //1.组装用户信息请求地址
                        String detailUrl = "http://mobile.lawedu.example/useris/service/getdetail?" +
                                "userAccount=" + MyApplication.getUserInfo().userid +
                                "&ssid=" + ssid;
                        //2.请求用户信息
                        HttpTools.requestByGet(context, new CharsetStringRequeset(detailUrl, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i(HttpTools.TAG, response);
                                // Drops the first character and the last two, strips the quotes,
                                // splits on commas and pairs the tokens. For example,
                                // ["k1","v1","k2","v2"]; becomes {k1=v1, k2=v2}. An odd trailing
                                // token is dropped, and a comma inside a value shifts every later
                                // pair.
                                String json = response.substring(1, response.length() - 2);
                                Log.i(HttpTools.TAG, "json:" + json);
                                String[] ss = json.replace("\"", "").split(",");
                                Map<String, String> map = new HashMap<>();
                                for (int i = 0; i < ss.length / 2; i++)
                                    map.put(ss[2 * i], ss[2 * i + 1]);
                                // Replaces the whole map, so keys from an earlier fetch don't
                                // survive.
                                AppStore.userInfo = map;
                                runnable.run();
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Detail failures show a toast only when isShowError is true; sid
                                // failures always do.
                                if (isShowError)
                                    VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                            }
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> VolleyErrorUtils.showToast(MyApplication.getContext(), e)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> param = new HashMap<String, String>();

                return param;
            }
        });
    }

    /**
     * 调用接口，服务器时间和用户手机上的时间的数值差
     */
    public static void getTimePianYi(Context context) {
        HttpTools.requestByGet(context, new CharsetStringRequeset("http://apps.lawedu.example/appbss/service/getSystemTime", response -> {
            // Short replies and errors leave the previously stored offset unchanged.
            if (response.length() < 4) {
                return;
            }
            // Keeps up to three digits after the first '.', for example "12.3456" → "12.345" →
            // 12345 ms. The offset is server time minus device time in ms, positive when the
            // server is ahead.
            String downTime = response.substring(0, response.indexOf(".") + 4);
            long offset = (long) (Double.parseDouble(downTime) * 1000.0) - (new Date().getTime());
            AppStore.mTimePianYi = offset;
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

}
