/*
 * Shows a web page whose title and address arrive as intent extras, in a WebView configured once
 * through a lazily built settings object. The activity passes itself to BaseWebViewClient as the
 * IBaseWebViewClient and receives its navigation, page-finished and error callbacks. A loading
 * dialog opens when the URL starts loading and closes on page finish or error. Back presses walk
 * the WebView history before leaving, and the WebView is detached and destroyed with the activity.
 */
package com.bravario.wangkai.activity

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
import com.bravario.activity.TitleBarActivity
import com.bravario.wangkai.base.BaseWebViewClient
import com.bravario.wangkai.base.IBaseWebViewClient
import com.orhanobut.logger.Logger

class WebActivity : TitleBarActivity(), IBaseWebViewClient {

    /**
     * Looks the view up on every call rather than caching it, so it is null until setMyContentView
     * has set the layout.
     */
    private fun getWebView(): WebView? {
        return findViewById(R.id.web_view)
    }

    private val webSettings: WebSettings? by lazy {
        getWebView()?.settings?.apply {
            useWideViewPort = true
            //设置WebView是否使用预览模式加载界面文字
            loadWithOverviewMode = true
            //文字缩放比例
            textZoom = 100
            allowContentAccess = true
            // Pages are always fetched from the network rather than from the HTTP cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            setAppCacheEnabled(true)
            // 允许访问文件
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            //支持JavaScript操作
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            //是否自动加载图片
            loadsImagesAutomatically = true
            //设置编码格式
            defaultTextEncodingName = "utf-8"
            // HTTPS pages may load HTTP subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMyContentView(R.layout.activity_web)
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")

        setLeftDrawable(R.drawable.ic_back)
        setTitle(title)

        // Touching the lazy property applies the settings now, before the client is set and the
        // URL is loaded.
        webSettings

        getWebView()?.webViewClient = BaseWebViewClient(this)

        // With no url extra nothing loads and no loading dialog is shown.
        url?.let {
            showLoadingdialog()
            getWebView()?.loadUrl(url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // http(s)链接在本页加载，其他协议交给系统处理
        return if (request.url.toString().startsWith("http://")
                || request.url.toString().startsWith("https://")
        ) {
            view.loadUrl(request.url.toString())
            false
        } else {
            // Non-web schemes such as tel: or mailto: are offered to other apps; when none can
            // handle one, the failure is only logged, and true is returned either way so the
            // WebView does not try to load it.
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.t("WEB-VIEW").d("no activity for ${request.url}")
            }
            true
        }
    }

    override fun onPageFinished(view: WebView, url: String) {

        dismissLoadingDialog()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        dismissLoadingDialog()
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Logger.t("WEB-VIEW").d("$keyCode\n4")
        // Consumes the back key while the WebView has history, so each press goes back one page;
        // with no history left the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && getWebView()?.canGoBack() == true) {
            // 返回键退回
            getWebView()?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The WebView is removed from its parent and cleared before destroy so the view tree no
        // longer holds it.
        val webView = getWebView()
        (webView?.parent as ViewGroup).removeView(webView)
        webView?.removeAllViews()
        webView?.destroy()
    }

}
