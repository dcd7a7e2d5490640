/*
 * Shows a page under the title bar with a back icon, and loads the "url" extra of the starting
 * intent into a WebView that has JavaScript turned on.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravario.R;

/**
 * 栏目网页：打开 "url"
 */
public class ShareWebViewActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_web);
        setLeftDrawable(R.drawable.ic_back);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that are tapped inside this WebView instead of passing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
