/*
 * Shows the page named by the title and url intent extras in a BridgeWebView whose settings come
 * from WebSettingUtil. initView reads the extras, sets up the toolbar and registers this activity
 * as the loading listener. initData checks the network, shows a loading dialog, clears the history
 * and loads the url. A new intent sent to a running instance repeats that with the new extras.
 * Back handling steps back through web history unless the helper's return-or-exit flag is set, and
 * otherwise finishes the activity.
 */
package com.zalravan.law.app.webViewJs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * @package name：com.zalravan.law.app.webViewJs
 */
public class NoNetWebActivity extends BaseActivity implements WebViewLoadingListener {
    @BindView(R.id.webview)
    BridgeWebView webview;
    private WebSettingUtil settingUtil;

    private String title;
    private String url;

    @Override
    protected void addListener() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_no_net_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData(getIntent());
        ActionBarHelper.setupBar(this, title, false, null);
        View back = findViewById(R.id.iv_bar_back);
        back.setOnClickListener(v -> {
            goBack();
        });
        initWebView();
    }

    private void initWebView() {
        settingUtil = new WebSettingUtil();
        // Only the settings and listener go into the helper here. The url and title stay in this
        // activity's fields, so onNewIntent can replace them.
        settingUtil.setWebViewSetting(webview, this);
    }

    /**
     * 返回上一页，无法返回时关闭页面
     **/
    public void goBack() {
        // Both sides are evaluated because of &. The activity finishes when there is no history or
        // when the return-or-exit flag is set.
        if (webview.canGoBack() & (!settingUtil.isReturnOrExit())) {
            webview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when web history can be used. In any other case the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack() && (!settingUtil.isReturnOrExit())) {
            webview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Used both at creation and from onNewIntent, so each intent overwrites the previous title and
     * url.
     */
    private void getIntentData(Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initData() {
        // When offline, the error layout is shown and neither the loading dialog nor a page load
        // happens.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showErr(1);
            return;
        }
        showLoadingdialog();
        // History is cleared on every load, including loads triggered by onNewIntent, just before
        // the new url is requested.
        webview.clearHistory();
        webview.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webview.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new title and url replace the shown ones, and the new page is loaded.
        getIntentData(intent);
        ActionBarHelper.setupBarWithLeftListener(this, title, v -> goBack());
        // initData repeats the network check, so a new intent that arrives offline shows the error
        // layout instead of loading.
        initData();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        //在进行网络请求时，如果出现了异常，加载错误页面
        showErr(1);
    }

    @Override
    public void onNetReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //在进行网络请求时，如果出现了异常，加载错误页面
        showErr(1);
    }

    //页面加载完成
    @Override
    public void blankPagesFinish() {
        // Closes the dialog that initData opened before the load started.
        dismissLoadingDialog();
    }
}
