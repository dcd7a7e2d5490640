/*
 * Loads the "url" extra into a WebView with scripts enabled, under the "title" extra as heading.
 */
package com.zalravan.law.app.online.four;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

import butterknife.BindView;

/**
 * 问答列表等二级网页：extra title 为标题，url 为地址
 */
public class SecondWebviewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_second_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("title"), false, null);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Runs after initView in BaseActivity's order, so the settings above are in place before
        // the load starts.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void addListener() {
    }
}
