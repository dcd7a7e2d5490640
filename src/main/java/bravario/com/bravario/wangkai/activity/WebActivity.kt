/*
 * Shows a web page in a WebView on a title-bar screen, with the title and URL taken from the
 * intent extras "title" and "url". onCreate sets the layout and then reads the lazy settings
 * property so the WebView gets configured. It then installs a WebViewClientImpl that reports back
 * to this activity, shows loading and loads the URL. The client's error callbacks hide the loading
 * indicator. Links go either back into the WebView or out to an external VIEW intent, and the back
 * key walks the WebView's history before leaving.
 */
package bravario.com.bravario.wangkai.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView

import com.bravario.R

import support.log.core.LogUtils

import bravario.com.bravario.activity.TitleBarActivity

import app.common.ui.web.client.WebViewClientImpl
import app.common.ui.web.client.WebViewListener

class WebActivity : TitleBarActivity(), WebViewListener {

    /**
     * Lazy, so the settings are applied once, on first read in onCreate after showLayout; read
     * earlier, findWebView would return null and nothing would be set.
     */
    private val webSettings by lazy {
        val webView = findWebView()
        webView?.settings?.apply {
            // 支持 JavaScript
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            //设置字体默认缩放大小
            textZoom = 100
            setAllowContentAccess(true)
            // 不使用缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
            // 允许本地加载文件
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            // 支持缓存
            setAppCacheEnabled(true)
            domStorageEnabled = true
            databaseEnabled = true
            // 允许js弹窗
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
            // 允许混合内容
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    /**
     * Looks the view up by id on every call and returns null when the current layout has no
     * web_view.
     */
    private fun findWebView(): WebView? {
        return findViewById(R.id.web_view)
    }

    /**
     * Both error callbacks only hide the loading indicator that onCreate showed before loadUrl.
     */
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        this.hideLoading()
    }

    override fun onUrlError(view: WebView, url: String) {
        this.hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showLayout(R.layout.activity_web)

        val title = this.intent.getStringExtra("title")
        val url = this.intent.getStringExtra("url")
        setReturnIcon(R.drawable.ic_back)
        setTitleText(title)

        val activity = this
        // 初始化 WebView 设置
        webSettings

        findWebView()?.webViewClient = WebViewClientImpl(activity)

        // With no url extra, nothing loads and loading is never shown, so there is nothing to hide
        // later.
        if (url == null) {
            return
        }

        this.showLoading()

        findWebView()?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 从父布局移除后无法再通过 id 查找，先保存引用
        val webView = findWebView()
        (webView?.parent as ViewGroup).removeView(webView)
        webView?.apply {
            removeAllViews()
            destroy()
        }
    }

    /** 返回事件拦截目的：点击返回时是返回网页的上一级而不是退出当前Activity*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        LogUtils.tag("WEB-VIEW").log("$keyCode\n4")
        // Back is consumed only while the WebView has history; after one followed link, the first
        // back returns to the start page and the second reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && findWebView()?.canGoBack() == true) {
            findWebView()?.goBack() //goBack()表示返回WebView的上一页面
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * An http or https URL loads in this WebView. Any other scheme, such as tel:, goes to
     * ACTION_VIEW with NEW_TASK, and if no app handles it the URL is logged and still reported as
     * handled.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // 如果是 http 或者 https 协议直接使用 WebView 打开
        if (request.url.toString().startsWith("http://") || request.url.toString()
                .startsWith("https://")
        ) {
            view.loadUrl(request.url.toString())
            return false
        }

        // 其他协议交给系统处理
        val openURL = Intent("android.intent.action.VIEW", request.url)
        openURL.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(openURL)
        } catch (e: ActivityNotFoundException) {
            LogUtils.tag("WEB-VIEW").log("${request.url}")
        }
        return true
    }
}
