/*
 * Shows a contact page by asking the server for its URL, passing mode 1 in the dark theme and 0
 * otherwise, then loading the returned ResourceUrl into a WebView. The real layout is set only
 * when the response arrives, so initView must run after setMyContentView and before loadUrl.
 * Request errors go to onError.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends TitleBarActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request completes asynchronously, so the loading layout set below is what shows
        // until the response replaces it.
        initData();
        setLeftDrawable(R.drawable.ic_back);
        setTitle("联系我们");
        setLoadingLayout();
    }

    @Override
    protected void initData() {

        int mode = 0;
        if (PreferenceHelper.getTheme(this) == R.style.AppTheme_Dark) {
            mode = 1;
        }
        Log.i("CYX","http://apps.lawportal.example/appbss/service/ContactusService!dogetContactUsUrl.do?mode="+mode);
        HttpTools.requestByGet(this, new CharsetStringRequeset("http://apps.lawportal.example/appbss/service/ContactusService!dogetContactUsUrl.do?mode="+mode, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                setMyContentView(R.layout.activity_contactus);
                initView();
                Log.i("CYX",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a "200" code loads the page; other codes or malformed JSON leave the
                    // WebView empty.
                    if (jsonObject.getString("code").equals("200")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        mWebView.loadUrl(jsonObject.getString("ResourceUrl"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }));
    }

    private void initView() {

        mWebView = (WebView) findViewById(R.id.contactus_webview);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Bugly's JavaScript monitoring is switched on for the WebView on every progress
                // change.
                CrashReport.setJavascriptMonitor(webView, true);
                super.onProgressChanged(webView, i);
            }


        });
    }


}
