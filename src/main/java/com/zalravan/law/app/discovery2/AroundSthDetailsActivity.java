/*
 * Shows the detail screen for one item. It reads the id and user account from the intent, fetches
 * the item, fills the header views and renders the HTML body in a WebView. A logged-in user can
 * toggle the collect and like states. initView configures the WebView and its client, and initData
 * runs the fetch and stores the result in mData, which the collect and like handlers need before
 * they send anything. Images tapped in the page reach openImage through the JavaScript bridge and
 * open in a full-screen overlay. ShareUtil lives as long as the activity, receives activity
 * results, and is released in onDestroy.
 */
package com.zalravan.law.app.discovery2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.AroundSthDetailsInfo;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.utils.share.ShareUtil;
import com.zalravan.law.widget.CircleImageView;
import com.zalravan.law.widget.PinchImageView;

public class AroundSthDetailsActivity extends BaseActivity {
    @BindView(R.id.around_title)
    TextView mTVTitle;
    @BindView(R.id.around_img_icon)
    CircleImageView mImgIcon;
    @BindView(R.id.around_nickname)
    TextView mTVNickName;
    @BindView(R.id.around_web_view)
    WebView mWebView;
    @BindView(R.id.around_tv_like_num)
    TextView mTVLikeNum;
    @BindView(R.id.around_time)
    TextView mTVTime;
    @BindView(R.id.around_img_btn_collect)
    ImageButton mImgBtnCollect;
    @BindView(R.id.around_img_btn_like)
    ImageButton mImgBtnLike;
    @BindView(R.id.around_img_tag)
    ImageView mVTag;
    @BindView(R.id.around_image_rl)
    RelativeLayout imageRl;
    @BindView(R.id.around_img_plan)
    PinchImageView imgPlan;

    /**
     * This is assigned from each detail response before its code is checked. While it is null, the
     * collect and like handlers return after the login check.
     */
    private AroundSthDetailsInfo.DataBean mData;
    private String mUserAccount;
    private final String TAG = AroundSthDetailsActivity.class.getSimpleName();
    /**
     * These mirror the server's collect and like states. They are set by the fetch and flipped
     * only after a toggle request returns code 200.
     */
    private boolean isCollect = false;
    private boolean isLike = false;
    private ShareUtil mShareUtil;
    /**
     * This comes from the "id" extra and is 0 when the extra is missing.
     */
    private long mId;

    /**
     * Created here so the field is set before any lifecycle callback runs; onDestroy releases it.
     */
    public AroundSthDetailsActivity() {
        mShareUtil = new ShareUtil(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_around_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mId = intent.getLongExtra("id", 0);
        mUserAccount = intent.getStringExtra("userAccount");
        // The bar is first built without a share icon; initData rebuilds it with one once the item
        // has loaded.
        ActionBarHelper.setupBarWithRightImage(this, getString(R.string.around_sth_details), 0, null, true, null);
        WebSettings ws = mWebView.getSettings();
        // 启用javascript
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        // 开启 DOM storage API 功能
        ws.setDomStorageEnabled(true);
        // Page scripts can call the @JavascriptInterface method openImage through the global name
        // "imagelistener".
        mWebView.addJavascriptInterface(this, "imagelistener");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished load, including navigations followed inside the
                // WebView, so the WebView is made visible and addImageClickListener is applied
                // each time.
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                mWebView.setVisibility(View.VISIBLE);
                addImageClickListener(mWebView);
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
                // On any certificate error the load is cancelled instead of proceeding.
                handler.cancel();
            }
        });
    }

    @Override
    protected void initData() {
        // Without a connection only a toast is shown and nothing is fetched, so the views stay
        // empty and mData stays null.
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        showLoadingdialog();
        ApiFactory.newsAroundDetail(mId, mUserAccount).subscribe(data -> {
            dismissLoadingDialog();
            mData = data.getData();
            // The item counts as loaded only with code 200, a data body and a positive id.
            // Anything else shows showErr(4).
            if (data.getCode() == 200 && mData != null && mData.getId() > 0) {
                // The bar is rebuilt with the share icon now that a title and share path exist.
                // The share action reads mData when it is clicked.
                ActionBarHelper.setupBarWithRightImage(this, getString(R.string.around_sth_details), R.mipmap.ic_share_white
                        , v -> {
                            if (mShareUtil != null)
                                mShareUtil.share(null, ShareUtil.HORIZONTAL, mData.getNewsTitle(), mData.getSharePath());
                        }, true, v -> {
                        });
                mTVTitle.setText(mData.getNewsTitle());
                ImageUtil.getCircleImage2(this, mData.getImageUrl(), mImgIcon, 1);
                // userType 1 shows the tag image; INVISIBLE otherwise keeps the tag's layout
                // space.
                if (mData.getUserType() == 1) {
                    mVTag.setVisibility(View.VISIBLE);
                } else {
                    mVTag.setVisibility(View.INVISIBLE);
                }
                mTVNickName.setText(mData.getNickName());
                if (mData.getCollectStatus() == 0) { //是否收藏  1已收藏 0 未收藏',
                    isCollect = false;
                    mImgBtnCollect.setBackground(getResources().getDrawable(R.mipmap.ic_not_collect));
                } else {
                    isCollect = true;
                    mImgBtnCollect.setBackground(getResources().getDrawable(R.mipmap.ic_collect));
                }
                String htmlContent = mData.getNewsContent();
                // The body HTML is rendered from the string itself, with no base URL and UTF-8
                // encoding. onPageFinished then reveals the WebView.
                mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                mTVTime.setText(TimeUtils.format(mData.getCurrentTime(), mData.getPushTime()));
                // Counts above 999 display as 999; for example, 1500 likes shows "999".
                if (mData.getLikeNum() > 999) {
                    mTVLikeNum.setText(String.valueOf(999));
                } else {
                    mTVLikeNum.setText(String.valueOf(mData.getLikeNum()));
                }
                if (mData.getLikeStatus() == 0) {
                    isLike = false;
                    mImgBtnLike.setBackground(getResources().getDrawable(R.mipmap.ic_not_like));
                } else {
                    isLike = true;
                    mImgBtnLike.setBackground(getResources().getDrawable(R.mipmap.ic_like));
                }
            } else {
                showErr(4);
            }
        }, throwable -> {
            // A failed request shows the same error state as a bad response and logs without the
            // throwable.
            dismissLoadingDialog();
            showErr(4);
            Log.e(TAG, "newsAroundDetail throwable");
        });
    }

    @Override
    protected void addListener() {
        mImgBtnCollect.setOnClickListener(v -> updateCollectStatus());
        mImgBtnLike.setOnClickListener(v -> updateLikeStatus());
    }

    /**
     * The method checks the network, then login (opening the login screen if the user is logged
     * out), then requires both a stored user and loaded mData. The requested status is the
     * opposite of the local flag: 1 to collect when isCollect is false, 0 to remove. Only code 200
     * flips isCollect and the icon. Codes 502 and 301 show a one-button dialog with the server
     * message and code, and any other code just closes the loading dialog.
     */
    private void updateCollectStatus() {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        if (!SpUtil.isLogin()) {
            startActivity(new Intent(this, LoginLawActivity.class));
        } else {
            User user = SpUtil.getUser();
            if (user == null || mData == null) return;
            showLoadingdialog();
            int status = 0;
            if (!isCollect) {
                status = 1;
            }
            ApiFactory.updateCollectStatus(user.getUserAccount(), mData.getId(), user.getSid(), status).subscribe(data -> {
                        dismissLoadingDialog();
                        if (data.getCode() == 200) {
                            ToastUtil.show(data.getMsg());
                            if (isCollect) {
                                isCollect = false;
                                mImgBtnCollect.setBackground(getResources().getDrawable(R.mipmap.ic_not_collect));
                            } else {
                                isCollect = true;
                                mImgBtnCollect.setBackground(getResources().getDrawable(R.mipmap.ic_collect));
                            }
                        } else if (data.getCode() == 502 || data.getCode() == 301) {
                            DialogUtils.singleBtnDialog(this, data.getMsg(), getString(R.string.confirm), data.getCode());
                        }
                    }
                    , throwable -> {
                        // On request failure the flag and icon stay as they were.
                        dismissLoadingDialog();
                        Log.e(TAG, "updateCollectStatus throwable");
                    });

        }
    }

    /**
     * This uses the same guards and request shape as updateCollectStatus, with isLike in place of
     * isCollect. finalStatus keeps the requested status for the callback.
     */
    private void updateLikeStatus() {
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showShortToast(getString(R.string.net_work_err_toast));
            return;
        }
        if (!SpUtil.isLogin()) {
            startActivity(new Intent(this, LoginLawActivity.class));
        } else {
            User user = SpUtil.getUser();
            if (user == null || mData == null) return;
            showLoadingdialog();
            int status = 0;
            if (!isLike) {
                status = 1;
            }
            final int finalStatus = status;
            ApiFactory.updateLikeStatus(user.getUserAccount(), mData.getId(), user.getSid(), status).subscribe(data -> {
                        dismissLoadingDialog();
                        if (data.getCode() == 200) {
                            ToastUtil.show(data.getMsg());
                            // mData is never updated after a toggle, so the shown count comes from
                            // the server's original likeStatus and likeNum rather than from the
                            // last display. For example, when the item loaded with likeStatus 0
                            // and likeNum 10, liking shows 11 and unliking again shows 10. When it
                            // loaded with likeStatus 1 and likeNum 10, unliking shows 9 and liking
                            // again shows 10. Every result is capped at 999.
                            if (finalStatus == 0) {
                                isLike = false;
                                if (mData.getLikeStatus() == 1) {
                                    if (mData.getLikeNum() - 1 > 999) {
                                        mTVLikeNum.setText(String.valueOf(999));
                                    } else {
                                        mTVLikeNum.setText(String.valueOf(mData.getLikeNum() - 1));
                                    }
                                } else {
                                    if (mData.getLikeNum() > 999) {
                                        mTVLikeNum.setText(String.valueOf(999));
                                    } else {
                                        mTVLikeNum.setText(String.valueOf(mData.getLikeNum()));
                                    }
                                }
                                mImgBtnLike.setBackground(getResources().getDrawable(R.mipmap.ic_not_like));
                            } else {
                                isLike = true;
                                if (mData.getLikeStatus() == 0) {
                                    if (mData.getLikeNum() + 1 > 999) {
                                        mTVLikeNum.setText(String.valueOf(999));
                                    } else {
                                        mTVLikeNum.setText(String.valueOf(mData.getLikeNum() + 1));
                                    }
                                } else {
                                    if (mData.getLikeNum() > 999) {
                                        mTVLikeNum.setText(String.valueOf(999));
                                    } else {
                                        mTVLikeNum.setText(String.valueOf(mData.getLikeNum()));
                                    }
                                }
                                mImgBtnLike.setBackground(getResources().getDrawable(R.mipmap.ic_like));
                            }
                        } else if (data.getCode() == 502 || data.getCode() == 301) {
                            DialogUtils.singleBtnDialog(this, data.getMsg(), getString(R.string.confirm), data.getCode());
                        }
                    }
                    , throwable -> {
                        dismissLoadingDialog();
                        Log.e(TAG, "updateCollectStatus throwable");
                    });
        }
    }

    /**
     * Page JavaScript calls this off the main thread, so the view changes are posted with
     * runOnUiThread. The overlay is shown, and the image loads as a GIF when the URL contains
     * ".gif" anywhere, including in a query string, or as a still image otherwise. Tapping the
     * image hides the overlay.
     */
    @JavascriptInterface
    public void openImage(String img) {
        runOnUiThread(() -> {
            imageRl.setVisibility(View.VISIBLE);
            if (img.contains(".gif")) {
                ImageUtil.loadGif(this, img, imgPlan);
            } else {
                ImageUtil.getImage(this, img, imgPlan);
            }
        });
        imgPlan.setOnClickListener(v -> imageRl.setVisibility(View.GONE));
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; the activity handles it only when no
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to ShareUtil after the default handling.
        if (mShareUtil != null) mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareUtil != null) {
            mShareUtil.release();
        }
    }
}
