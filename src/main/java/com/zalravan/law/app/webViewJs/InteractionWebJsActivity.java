/*
 * Shows the page named by the title and url intent extras in a BridgeWebView set up through
 * WebSettingUtil. That helper also holds the url, the title, a return-or-exit flag and the pending
 * file-upload callbacks. initView reads the extras and registers this activity as the loading
 * listener. initData then checks the network, shows a loading dialog and loads the url, and the
 * finish callback dismisses the dialog while load errors show the error layout. The back button
 * and back key step back through web history unless the flag is set, and onActivityResult returns
 * a picked file to the waiting upload callback.
 */
package com.zalravan.law.app.webViewJs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.webview.AndroidBug5497Workaround;
import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * @package name：com.zalravan.law.app.webViewJs
 */
public class InteractionWebJsActivity extends BaseActivity implements WebViewLoadingListener{

    // 标题
    private String title;
    private String url;
    @BindView(R.id.webview)
    BridgeWebView webview;
    private WebSettingUtil settingUtil;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_interaction_web_js;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AndroidBug5497Workaround.assistActivity(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        ActionBarHelper.setupBar(this, title, false, null);
        View back = findViewById(R.id.iv_bar_back);
        back.setOnClickListener(v ->
                goBack());
        initWebView();
    }

    private void initWebView() {
        settingUtil = new WebSettingUtil();
        // Passes this activity as the WebViewLoadingListener, so the error and blankPagesFinish
        // callbacks below receive this view's load events.
        settingUtil.setWebViewSetting(webview, this);
        settingUtil.setUrl(url);
        settingUtil.setTitle(title);
    }

    @Override
    protected void initData() {
        // When offline, only the error layout is shown: no loading dialog appears and nothing is
        // loaded.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showErr(1);
            return;
        }
        showLoadingdialog();
        // With an empty or null url, the loading dialog is shown but no page is loaded to dismiss
        // it.
        if (!TextUtils.isEmpty(settingUtil.getUrl())) {
            webview.loadUrl(settingUtil.getUrl());
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the network is back while the error layout is visible, goBack either steps back in
        // history or finishes the activity, and then the error layout is hidden.
        if (NetWorkUtil.isNetConnected(getApplicationContext()) && isErrLayoutVisible) {
            goBack();
            dismissErr();
        }
        webview.onResume();
    }

    //页面加载完成
    @Override
    public void blankPagesFinish() {
        dismissLoadingDialog();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This code is paired with the single-Uri callback. A cancelled pick or a missing intent
        // passes null, so the page's chooser still gets an answer.
        if (requestCode == 5173) {
            if (settingUtil.getmUploadMessage() == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();
            settingUtil.getmUploadMessage().onReceiveValue(result);
            // Clearing the callback afterwards stops a later result from answering the same
            // chooser twice.
            settingUtil.setmUploadMessage(null);
        } else if (requestCode == 5174) {
            if (settingUtil.getmUploadMessage5() == null) {
                return;
            }
            // parseResult gives null for a cancelled or empty result, and that null is passed on
            // to the array callback.
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode,
                    data);
            settingUtil.getmUploadMessage5().onReceiveValue(result);
            settingUtil.setmUploadMessage5(null);
        }
    }


    /**
     * 返回上一页，无法返回时关闭页面
     **/
    public void goBack(){
        // The non-short-circuit & evaluates both sides. The activity closes when there is no
        // history or when the return-or-exit flag is set.
        if (webview.canGoBack()& (!settingUtil.isReturnOrExit())) {
            webview.goBack();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the activity stays open. In every other case the
        // default handling, which usually finishes the activity, applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack() && (!settingUtil.isReturnOrExit())) {
            webview.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the return-or-exit flag on this activity's WebSettingUtil before the base
        // teardown runs.
        settingUtil.setReturnOrExit(false);
        super.onDestroy();
    }

}
