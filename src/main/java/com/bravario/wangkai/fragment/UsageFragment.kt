/*
 * Shows a remote page in a WebView that has JavaScript and DOM storage on and keeps every
 * navigation inside the first page. The page calls back through a bridge registered as "fztps":
 * backClickHref opens OPQuestionActivity with the given title and href. All setup and the page
 * load happen in initView, and initData does nothing.
 */
package com.bravario.wangkai.fragment

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zalravan.law.app.home.intelcons.OPQuestionActivity
import com.bravario.R
import com.bravario.databinding.FragmentUsageBinding
import com.bravario.wangkai.base.BaseFragment
import com.orhanobut.logger.Logger
import com.tencent.bugly.crashreport.CrashReport

class UsageFragment : BaseFragment<FragmentUsageBinding>(){

    private val titleText = "用法"

    override fun getContentView(): Int {
        return R.layout.fragment_usage
    }

    override fun getTitleText(): String {
        return titleText
    }

    override fun initView() {
        val settings = binding.webView.settings
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        settings.javaScriptEnabled = true //支持javascript
        settings.setSupportZoom(true) //支持缩放
        settings.builtInZoomControls = true //支持内置缩放控件
        settings.displayZoomControls = false //不显示缩放控件
        settings.domStorageEnabled = true

        settings.displayZoomControls = false
        settings.allowFileAccess = true //设置可以访问文件
        settings.loadWithOverviewMode = true

        // Returning true for every URL stops the WebView from following any link, so pages can
        // only be opened through the bridge.
        binding.webView.webViewClient = object : WebViewClient() {
            //拦截所有页面跳转
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return true
            }
        }
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // This runs on every progress update and turns on Bugly's JavaScript monitoring
                // for this WebView.
                CrashReport.setJavascriptMonitor(binding.webView, true)
                super.onProgressChanged(view, newProgress)
            }

        }




        // Only methods marked @JavascriptInterface can be called by the page's scripts. WebView
        // calls them on its own thread rather than the main thread, and context?. skips the start
        // when the fragment is no longer attached.
        binding.webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun backClickHref(href: String, title: String) {
                Logger.t("javascript").d(title)
                Logger.t("javascript").d(href)
                val intent = Intent(context, OPQuestionActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("url", href)
                context?.startActivity(intent)
            }
        }, "fztps")
        // The page is loaded once when the view is built, because initData makes no further
        // requests.
        binding.webView.loadUrl("https://app.example/fztps/intelligenceList.html")
    }

    override fun initData() {

    }

}
