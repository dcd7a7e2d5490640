/*
 * Activity that shows one web page described by Intent extras: start packs the title, url, share
 * flag, share url, image-click flag and optionally a quote id and CommitNode, and
 * doBeforeSetContentView reads them back before the layout is set. initView builds the action bar,
 * which gets share and note buttons in share mode, and configures the WebView with JavaScript and
 * a bridge named imagelistener bound to this activity. initData loads the url when the network is
 * connected, and addListener installs a WebViewClient that keeps navigation inside the WebView.
 * The back-arrow button and the back key both step back through WebView history before leaving.
 */
package com.zalravan.law.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.baidutts.BaiduManager;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.model.CommitNode;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.popwindow.NodeDialogUtil;
import com.zalravan.law.utils.share.ShareUtil;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 使用WebView的基类。
 */
public class BaseWebViewActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebview;
    BaiduManager manager;
    /**
     * Built when the activity is constructed; it receives activity results and is released in
     * onDestroy.
     */
    private ShareUtil mShareUtil = new ShareUtil(this);
    private boolean canShare;
    //记录加载的链接
    private String url;
    //分享的页面链接
    private String shareUrl;
    //true:加载的网页需要添加图片点击监听事件
    private boolean isAddImageClickListener;
    private String title;
    /**
     * -1 means no quote id; start, doBeforeSetContentView and initNodeDialog all use this value.
     */
    private int quoteId;
    private CommitNode catchNode;
    private NodeDialogUtil nodeDialogUtil;

    //参数一：activity
    //参数二：title 标题
    //参数三：url h5链接
    //参数四：share true:有分享选项
    public static void start(Activity activity, String title, String url, boolean share, String shareUrl, boolean isAddImageClickListener) {
        // Passes -1 and null, so neither extra is added and the note dialog is never created.
        start(activity, title, url, share, shareUrl, isAddImageClickListener, -1, null);

    }

    public static void start(Activity activity, String title, String url, boolean share, String shareUrl, boolean isAddImageClickListener, int quoteId, CommitNode node) {
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra("isAddImageClickListener", isAddImageClickListener);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("share", share);
        intent.putExtra("shareUrl", shareUrl);
        // The -1 value is not stored; doBeforeSetContentView reads a missing extra back as -1, so
        // leaving it out has the same result.
        if (quoteId != -1) {
            intent.putExtra("quoteId", quoteId);
        }
        if (node != null) {
            intent.putExtra("node", node);
        }
        activity.startActivity(intent);
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Intent intent = getIntent();
        // Defaults differ: the image-click flag is true when the extra is missing, while share is
        // false.
        isAddImageClickListener = intent.getBooleanExtra("isAddImageClickListener", true);
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        shareUrl = intent.getStringExtra("shareUrl");
        canShare = intent.getBooleanExtra("share", false);
        manager = BaiduManager.getInstance(this);
        // Resets readPos on the shared BaiduManager instance each time this activity starts.
        manager.readPos = 0;
        quoteId = intent.getIntExtra("quoteId", -1);
        catchNode = intent.getParcelableExtra("node");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // In share mode the right image shares the title and shareUrl. The second listener opens
        // the note dialog for a logged-in user and the login screen otherwise; without a quote id
        // and node, nodeDialogUtil stays null and a logged-in tap only shows the toast.
        if (canShare) {
            ActionBarHelper.setupBarWithRightImage(this, title, R.mipmap.ic_share_white, v -> {
                if (mShareUtil != null) {
                    mShareUtil.share(null, ShareUtil.HORIZONTAL, title, shareUrl);
                }
            }, true, v -> {
                ToastUtil.show("Test");
                if (SpUtil.isLogin()) {
                    if (nodeDialogUtil != null) {
                        nodeDialogUtil.show(true, title);
                    }
                } else {
                    startActivity(new Intent(this, LoginLawActivity.class));
                }
            });
            // Runs after the listeners are created, but they read nodeDialogUtil only on click, so
            // they see the dialog built here.
            initNodeDialog();
        } else {
            ActionBarHelper.setupBar(this, title, false, null);
        }
        findViewById(R.id.iv_bar_back).setOnClickListener(v -> goBack());
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//允许js自动打开窗口
        settings.setUseWideViewPort(true);//改变网页的显示方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        // Lets page scripts call this activity's @JavascriptInterface methods, here openImage,
        // through the name imagelistener.
        mWebview.addJavascriptInterface(this, "imagelistener");

        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Turns on crash-report JavaScript monitoring for the WebView on each progress
                // update.
                CrashReport.setJavascriptMonitor(webView, true);
                super.onProgressChanged(webView, i);
            }
        });

    }

    /**
     * Goes back in WebView history if it can, otherwise finishes; in both cases the speech
     * synthesizer is released if one exists.
     */
    public void goBack() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
        if (BaiduManager.getInstance(this).synthesizer != null) {
            BaiduManager.getInstance(this).synthesizer.release();
        }
    }

    private void initNodeDialog() {
        // The dialog needs both a quote id and a node. Its content listener fills the cached node
        // with the user's account, sid, title and quote id before passing it to the dialog, or
        // opens the login screen when no user is logged in.
        if (quoteId != -1 && catchNode != null) {
            nodeDialogUtil = new NodeDialogUtil(this);
            nodeDialogUtil.setContentListener(node -> {
                User user = SpUtil.getUser();
                if (user != null && SpUtil.isLogin()) {
                    catchNode.setUserAccount(user.getUserAccount());
                    catchNode.setSid(user.getSid());
                    //添加法规名称以及id
                    catchNode.setQuoteName(title);
                    catchNode.setQuoteId(quoteId);
                    nodeDialogUtil.setNode(catchNode);
                } else {
                    startActivity(new Intent(getActivity(), LoginLawActivity.class));
                }
            });
        }

    }

    @Override
    protected void initData() {
        // When offline, the base network error is shown instead of loading.
        if (NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showLoadingdialog();
            mWebview.loadUrl(url);
        } else {
            showNetErr();
        }
    }

    @Override
    protected void addListener() {
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView and true is returned, so no other app
                // handles the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                // The WebView is made visible once a page finishes; with the flag set,
                // addImageClickListener is applied to the loaded page.
                mWebview.setVisibility(View.VISIBLE);
                if (isAddImageClickListener) {
                    addImageClickListener(mWebview);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so pages with certificate problems are not
                // shown.
                handler.cancel();
            }

        });
    }

    /**
     * Callable from page JavaScript through the imagelistener bridge; the body is empty, so calls
     * have no effect.
     */
    @JavascriptInterface
    public void openImage(String img) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back in WebView history first and falls to the default handling only
        // when there is no history; unlike goBack, it does not release the synthesizer.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to ShareUtil.
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are null-checked, since the dialog exists only in share mode with a quote
        // id and node.
        if (nodeDialogUtil != null) {
            nodeDialogUtil.destroyDialog();
        }
        if (mShareUtil != null) {
            mShareUtil.release();
        }
    }

}
