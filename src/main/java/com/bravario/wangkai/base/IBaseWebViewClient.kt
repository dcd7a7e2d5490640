/*
 * Declares three WebView callbacks with WebViewClient's signatures and non-null parameters: URL
 * overrides, page finishes and load errors.
 */
package com.bravario.wangkai.base

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

interface IBaseWebViewClient {
    fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean
    fun onPageFinished(view: WebView, url: String)
    fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError)
}
