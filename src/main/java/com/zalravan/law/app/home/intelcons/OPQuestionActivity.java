/*
 * Shows a consultation web page in a WebView and links it to native sharing and navigation.
 * initView reads the "title" and "url" extras, sets up the WebView and loads the page. A link
 * containing "/file/baogao" is not loaded; it is saved in downLoadUrl and offered in a bottom
 * share popup, whose WeChat and QQ actions build their card through getShareUMWeb. Page script can
 * call backClickHref on the "fztps" object to open another instance of this activity for an
 * http(s) link, and downloads are handed to an external app through ACTION_VIEW.
 */
package com.zalravan.law.app.home.intelcons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.widget.popwindow.SendPopup;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLDecoder;

/**
 * 咨询问答 webView
 */

public class OPQuestionActivity extends BaseActivity {

    /**
     * Created in initView; initData and addListener both use it, so initView must run before them.
     */
    private WebView webView;
    private String title;
    private String url;
    private SendPopup sendPopup;
    /**
     * Set when a report link is intercepted; getShareUMWeb reads it and overwrites it with its
     * URL-decoded form.
     */
    private String downLoadUrl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        //设置toolbar
        ActionBarHelper.setupBarWithLeftListener(this, title, v -> finish());
        // The first callback shares to WeChat and the second to QQ; each then dismisses the popup,
        // which fires the dismiss listener that restores the window alpha.
        sendPopup = new SendPopup(OPQuestionActivity.this, () -> {
            new ShareAction(OPQuestionActivity.this)
                    .withMedia(getShareUMWeb())
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .share();
            sendPopup.dismiss();
        }, () -> {
            new ShareAction(OPQuestionActivity.this)
                    .withMedia(getShareUMWeb())
                    .setPlatform(SHARE_MEDIA.QQ)//传入平台
                    .share();
            sendPopup.dismiss();
        });
        webView = (WebView) findViewById(R.id.webview);
        WebSettings setting = webView.getSettings();
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setJavaScriptEnabled(true);
        setting.setSupportZoom(true);                     //开启放大缩小功能
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setDomStorageEnabled(true);
        setting.setDisplayZoomControls(false);
        // Blocks the page from reading local files through file URLs.
        setting.setAllowFileAccess(false);
        setting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog is shown on every page start and dismissed when the page
                // finishes.
                showLoadingdialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default request-based overload passes the URL string to the overload below,
                // so the report interception applies on every API level.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("111111111111", "shouldOverrideUrlLoading：" + url);
                // A matching URL opens the share popup, and returning true stops the WebView from
                // navigating; every other URL returns false and loads in this WebView.
                if (url.contains("/file/baogao")){
                    downLoadUrl = url;
                    //弹出分享窗时背景变暗，关闭后恢复
                    final WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);
                    sendPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    sendPopup.setOnDismissListener(() -> {
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    });
                    return true;
                }

                return false;
            }
        });

        webView.addJavascriptInterface(new Object() {
            // The page calls this through the "fztps" object, and WebView runs it on its
            // JavaBridge thread, not the main thread.
            @JavascriptInterface
            public void backClickHref(String href, String title) {
                Log.e("111111111111", "title：" + title);
                Log.e("111111111111", "href：" + href);
                // An empty href, the literal "undefined" that script yields for a missing value,
                // or a non-http(s) link is ignored.
                if (!href.isEmpty() && !href.equals("undefined") && isWebUrl(href)) {
                    Intent intent = new Intent(OPQuestionActivity.this, OPQuestionActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", href);
                    startActivity(intent);
                }
            }
        }, "fztps");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The download URL goes to whatever app can view it, and the BROWSABLE category
                // limits the choice to apps that accept links from a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        // When offline it shows the error view and closes the dialog without reloading; when
        // online it reloads the page that initView already loaded.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showErr(1);
            dismissLoadingDialog();
            return;
        }
        webView.reload();
    }

    @Override
    protected void addListener() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The Bugly JavaScript monitor is switched on again with every progress update.
                CrashReport.setJavascriptMonitor(webView, true);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("onReceivedTitle", title);
            }
        });
    }

    /**
     * Accepts only the http and https schemes, in any letter case; a string with no scheme yields
     * a null scheme and so returns false.
     */
    private static boolean isWebUrl(String href) {
        String scheme = Uri.parse(href).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returns null until a report URL has been intercepted; otherwise it builds a card with the
     * app logo as thumbnail and the shared description text.
     */
    public UMWeb getShareUMWeb() {
        if (TextUtils.isEmpty(downLoadUrl)) {
            return null;
        }
        UMImage thumb = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.app_logo));
        //获取自己logo图标图片（R.mipmap.app_logo）
        UMWeb web = new UMWeb(downLoadUrl);
        try {
            // The title is the text after the first "?name=" in the decoded URL:
            // ".../file/baogao?name=Report" gives "Report". Without that marker indexOf gives -1,
            // so the substring starts at index 5.
            downLoadUrl = URLDecoder.decode(downLoadUrl,"utf-8");
            web.setTitle(downLoadUrl.substring(downLoadUrl.indexOf("?name=") + 6));
        } catch (Exception e) {
            e.printStackTrace();
        }
        web.setThumb(thumb);  //缩略图
        web.setDescription(getString(R.string.share_des));//描述
        return web;
    }

}
