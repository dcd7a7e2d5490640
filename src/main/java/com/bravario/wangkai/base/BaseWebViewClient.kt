/*
 * WebViewClient adapter that forwards URL overriding, page-finished and error callbacks unchanged
 * to the given IBaseWebViewClient, so a screen only implements that interface. The override
 * decision is whatever the delegate returns.
 */
package com.bravario.wangkai.base

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands WebViewClient's callbacks on to an [IBaseWebViewClient].
 */
class BaseWebViewClient(private val client: IBaseWebViewClient) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        client.shouldOverrideUrlLoading(view, request)

    override fun onPageFinished(view: WebView, url: String) = client.onPageFinished(view, url)

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) =
        client.onReceivedError(view, request, error)
}
