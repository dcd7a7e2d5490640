/*
 * Opens the page named by the "url" extra in an in-app WebView, using the "title" extra as the
 * title when it is non-empty. The WebView has JavaScript enabled, pinch zoom without on-screen
 * controls, a wide viewport with overview mode, and a 50 percent initial scale. Every link is
 * loaded in the same WebView. Both the system back key and the title-bar left button step back
 * through page history and close the activity only when no history remains.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravario.R;
import com.tencent.bugly.crashreport.CrashReport;

public class CurseWebViewActivity extends TitleBarActivity {

    private WebView webView;
    private String url, title;

    @Override
    protected void initData() {

    }

    private void onBackClick(View v) {
        goBackOrFinish();
    }

    public boolean goBackOrFinish() {
        // Returns false after stepping back in history, and true when the activity is finishing.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_curse_webview);
        setLeftDrawable(R.drawable.ic_back);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The value is a percentage, so the page starts at half size.
        webView.setInitialScale(50);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The crash-report JavaScript monitor is attached on every progress callback,
                // before the default handling runs.
                CrashReport.setJavascriptMonitor(view, true);
                super.onProgressChanged(view, newProgress);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            webView.loadUrl(url);
            title = intent.getStringExtra("title");
            if(!TextUtils.isEmpty(title)){
                // An empty or missing title leaves the default title in place.
                setTitle(title);
            }
        }
        // 链接在当前WebView内打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });

        setLeftButtonClick(this::onBackClick);
    }
}
