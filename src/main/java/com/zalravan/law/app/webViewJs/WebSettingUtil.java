/*
 * Configures a BridgeWebView for pages that talk to the app. Scripts, DOM storage and
 * wide-viewport fitting are turned on. Page finish, errors and full progress are forwarded to a
 * WebViewLoadingListener, and the page's file picker is served by the system chooser. The
 * chooser's callback is kept here so the host activity can hand the picked files back in
 * onActivityResult through getmUploadMessage5.
 */
package com.zalravan.law.app.webViewJs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * JsBridge 网页的设置：开启脚本与本地存储，载入结果交给 WebViewLoadingListener，
 * 网页选文件时打开系统的文件选择（请求码 5174，结果由页面交回 getmUploadMessage5）
 */
public class WebSettingUtil {
    private String url;
    private String title;
    private boolean returnOrExit;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;

    public void setWebViewSetting(BridgeWebView webView, WebViewLoadingListener listener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are reported, so a missing image or script on an
                // otherwise loaded page does not count as a page error.
                if (request.isForMainFrame()) listener.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The older error callback forwards every error it receives, with no frame check.
                listener.onNetReceivedError(view, errorCode, description, failingUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Fires whenever reported progress reaches 100.
                if (newProgress == 100) listener.blankPagesFinish();
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The WebView must have been built with an Activity context, which is cast here
                // and receives the result under request code 5174. The callback is kept until that
                // result comes back, and an earlier unanswered one is overwritten.
                mUploadMessage5 = callback;
                ((Activity) view.getContext()).startActivityForResult(
                        Intent.createChooser(params.createIntent(), null), 5174);
                // Returning true tells the WebView that the app will answer the callback, so the
                // host must call onReceiveValue, with null when the user cancels.
                return true;
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isReturnOrExit() {
        return returnOrExit;
    }

    public void setReturnOrExit(boolean returnOrExit) {
        this.returnOrExit = returnOrExit;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadMessage5() {
        return mUploadMessage5;
    }

    public void setmUploadMessage5(ValueCallback<Uri[]> mUploadMessage5) {
        this.mUploadMessage5 = mUploadMessage5;
    }
}
