/*
 * Shows a document page in a WebView and lets a logged-in user download the document file. start()
 * packs the title, page URL, download URL, share URL and relation id into the intent, and
 * doBeforeSetContentView reads them back before the layout is built. initData checks the network,
 * asks the server whether the document has content and, if so, loads the server's detail URL; it
 * also marks the download button done when the target file already exists. The download button
 * requests storage permission, writes progress into its own text, and on completion records the
 * download both locally and with the server. The ShareUtil instance lives as long as the activity:
 * it receives activity results and is released in onDestroy.
 */
package com.zalravan.law.app.home.details.document;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.FileUtil;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.PictureToast;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.share.ShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import zlc.season.rxdownload2.RxDownload;

public class DocunmentDetailActivity extends BaseActivity {

    /**
     * Created while the activity is being constructed and bound to it. onActivityResult forwards
     * results here so share flows can finish, and onDestroy releases it.
     */
    private ShareUtil mShareUtil = new ShareUtil(this);
    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.tv_download)
    TextView mDownload;

    /**
     * fileName is computed once in initData and reused by the download click, so the existence
     * check and the download target always refer to the same file.
     */
    private String title, url, downloadUrl,fileName,shareUrl;
    private int  relationId;




    /**
     * Each extra is stored under the key that doBeforeSetContentView reads. relationId identifies
     * the document for both checkDocument and doDownload.
     */
    public static void start(Activity activity, String title, String url, String downloadUrl,
                             int relationId,String shareUrl) {
        Intent intent = new Intent(activity, DocunmentDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("relationId", relationId);
        activity.startActivity(intent);
        //跳转动画
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_docunment_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        shareUrl = intent.getStringExtra("shareUrl");
        url = intent.getStringExtra("url");
        downloadUrl = intent.getStringExtra("downloadUrl");
        // A missing relationId falls back to 0.
        relationId = intent.getIntExtra("relationId", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //Webview 设置
        WebSettings settings = mWebview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        //默认缓存模式，参数为-1
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);




    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            // 网络连接失败的界面
            showNetErr();
            return;
        }
        // Links open inside this WebView instead of being handed to another app; returning true
        // tells WebView the load has been handled.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String urlcontent) {
                // The download button stays hidden until a page has finished loading, so it only
                // appears alongside visible content.
                mDownload.setVisibility(View.VISIBLE);
            }

        });



        ActionBarHelper.setupBarWithRightImage(this, title, R.mipmap.share, view -> {
            if (mShareUtil != null) {
                mShareUtil.share(null, ShareUtil.HORIZONTAL, title, shareUrl);
            }
        }, false, null);




        //网络请求，检查该文档是否有内容
        ApiFactory.checkDocument(relationId)
                .subscribe(response -> {
                    DocumentInfo.DataBean data = response.getData();
                    // When content exists, the page comes from the server's detail URL, not from
                    // the url extra, and the share icon is shown. Otherwise error state 4 is shown
                    // and the icon is made INVISIBLE, so it keeps its place in the bar.
                    if (response.getExistContent()) {
                        mWebview.loadUrl(data.getDetailURL());
                        findViewById(R.id.iv_bar_right).setVisibility(View.VISIBLE);
                    } else {
                        showErr(4);
                        findViewById(R.id.iv_bar_right).setVisibility(View.INVISIBLE);
                    }
                });



        // The name is built from the filtered title plus the download URL. If that file already
        // exists in DOCUMENT_SAVE_PATH, the button is disabled and shows the completed text, so a
        // second download is blocked on later visits. This check is skipped when there is no
        // network, because of the early return above.
        fileName = FileUtil.createFileName(FileUtil.stringFilter(title),downloadUrl);
        File file = new File(GlobalConstant.DOCUMENT_SAVE_PATH + File.separator + fileName);
        if (file.exists()) {
            mDownload.setEnabled(false);
            mDownload.setText(R.string.download_complete);
        }
    }

    @Override
    protected void addListener() {


        // Users who are not logged in go to the login screen. Logged-in users must grant
        // WRITE_EXTERNAL_STORAGE before the download starts.
        mDownload.setOnClickListener(v -> {
            if (SpUtil.isLogin()) {
                getRxPermissions().request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(aBoolean -> {
                    if (aBoolean) {
                        // The download runs on the io scheduler, while status updates are observed
                        // on the main thread because they change the TextView. Each update
                        // replaces the button text with the current percent.
                        RxDownload.getInstance(this).download(downloadUrl,fileName,GlobalConstant.DOCUMENT_SAVE_PATH)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(downloadStatus -> {
                                            mDownload.setText(downloadStatus.getPercent());
                                        },
                                        throwable -> ToastUtil.show(getString(R.string.download_fail)),
                                        () -> {
                                            //下载完成不可点击
                                            mDownload.setEnabled(false);
                                            // On completion the button is locked, the title is
                                            // saved as a true flag in preferences, a download
                                            // toast is shown, and the server is told with type 2
                                            // and relationId. The server's reply is ignored.
                                            mDownload.setText(R.string.download_complete);
                                            SpUtil.setData(title, true);
                                            PictureToast.getToastDownload().ToastShow(this, null);
                                            ApiFactory.doDownload(2,relationId).subscribe(baseBean -> {});
                                        });

                    } else {
                        ToastUtil.show(getString(R.string.permission_deny));
                    }
                });
            } else {
                startActivity(new Intent(this, LoginLawActivity.class));
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mShareUtil != null){
            mShareUtil.release();
        }
    }
}
