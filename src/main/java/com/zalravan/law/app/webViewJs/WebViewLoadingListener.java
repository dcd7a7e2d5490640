/*
 * Callbacks through which WebSettingUtil reports a page's load progress and errors to the screen
 * that shows it.
 */
package com.zalravan.law.app.webViewJs;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * 网页载入的结果，由 WebSettingUtil 设置的网页回调
 */
public interface WebViewLoadingListener {
    /**
     * 网页已载完（进度 100）
     */
    void blankPagesFinish();

    void onPageFinished(WebView view, String url);

    /**
     * Called only for main-frame errors.
     */
    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

    void onNetReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
