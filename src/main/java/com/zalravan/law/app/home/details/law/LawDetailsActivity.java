/*
 * Shows a law text as HTML in a WebView, with reading settings, sharing, note-taking and
 * text-to-speech. start() passes a title plus an optional quoteId and CommitNode. initView builds
 * the action bar, the reading popup, the WebView settings, a JavaScript bridge named
 * "imagelistener" for image taps and a receiver for "stopspeak". initData fetches the law detail
 * by quoteId, loads its HTML and hands the tag-stripped text, split on commas, to the shared
 * BaiduManager for reading aloud. Speech state lives in isSpeaking and showSpeakSetting: the menu
 * starts a session, the speak button toggles pause and resume, and stop() clears both flags and
 * the read position.
 */
package com.zalravan.law.app.home.details.law;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.tts.client.SpeechSynthesizer;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.baidutts.BaiduManager;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.listener.SeekBarTextSizeChangeListener;
import com.zalravan.law.model.CommitNode;
import com.zalravan.law.utils.HTMLUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.utils.popwindow.MenuPopWindow;
import com.zalravan.law.utils.popwindow.NodeDialogUtil;
import com.zalravan.law.utils.share.ShareUtil;
import com.zalravan.law.widget.PinchImageView;
import com.zalravan.law.widget.popwindow.ReadingSetPopup;
import com.zalravan.law.widget.popwindow.SpeakPop;

public class LawDetailsActivity extends BaseActivity {
    private final String TAG = LawDetailsActivity.class.getSimpleName();
    @BindView(R.id.base)
    View base;
    @BindView(R.id.web_view)
    WebView mWebview;
    @BindView(R.id.rl_img_plan)
    RelativeLayout imageRl;
    @BindView(R.id.img_plan)
    PinchImageView imgPlan;
    @BindView(R.id.iv_speak)
    ImageView speakbtn;
    @BindView(R.id.speak_Settings)
    ImageView speakSetBtn;


    private String title, content;
    private String shareUrl;
    /**
     * -1 means no quote was passed. The value is both the id sent to getLawDetail and one of the
     * two conditions for building the note dialog.
     */
    private int quoteId;
    /**
     * The node received through the intent. When a note is saved, initNodeDialog fills it with the
     * user's account, sid, title and quoteId.
     */
    private CommitNode catchNode;
    private NodeDialogUtil nodeDialogUtil;

    /**
     * True while a reading session is open. It stops the menu from starting a second session,
     * makes touches hide and show the speech controls, and lets the reading popup restore those
     * controls on dismiss.
     */
    private boolean showSpeakSetting = false;


    private ShareUtil mShareUtil = new ShareUtil(this);


    /**
     * Convenience overload with no quote and no node. Both extras are then left out and are read
     * back as -1 and null.
     */
    public static void start(Activity activity, String title) {
        start(activity, title, -1, null);
    }

    public static void start(Activity activity, String title, int quoteId, CommitNode node) {
        Intent intent = new Intent(activity, LawDetailsActivity.class);
        intent.putExtra("title", title);
        // Extras are added only when given, so the defaults in doBeforeSetContentView apply
        // otherwise.
        if (quoteId != -1) {
            intent.putExtra("quoteId", quoteId);
        }
        if (node != null) {
            intent.putExtra("node", node);
        }
        activity.startActivity(intent);
        //跳转动画
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Takes the app-wide BaiduManager. stop() reaches the synthesizer through LawInitialize
        // directly, which is the same object as this field.
        manager = LawInitialize.getInstance().manager;
        quoteId = intent.getIntExtra("quoteId", -1);
        catchNode = intent.getParcelableExtra("node");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_web_view;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        //阅读设置
        mReadingSetPopup = new ReadingSetPopup(this);
        //加弹弹框监听事件
        setPopupWindowListener();
        setSizeChangeLinsener();
        //设置工具栏
        ActionBarHelper.setup2RightBtnActionBar(LawDetailsActivity.this, title, R.mipmap.menu_detail,
                R.mipmap.share, v -> {

                    // A new menu popup is created on every tap and anchored below the view bound
                    // as base.
                    MenuPopWindow menuPopWindow = new MenuPopWindow(LawDetailsActivity.this, 0);
                    menuPopWindow.showAsDropDown(base, 0, 0);
                    menuPopWindow.setListener(new MenuPopWindow.MenuOnclickListener() {
                        @Override
                        public void editListener() {
                            // nodeDialogUtil is null unless both quoteId and node were passed, so
                            // in that case the edit entry does nothing.
                            if (nodeDialogUtil != null) {
                                nodeDialogUtil.show(true, title);
                            }
                        }

                        @Override
                        public void speakListener() {
                            // Starting to read requires a network connection, no open session, and
                            // a non-empty datas array; datas is only filled after initData
                            // receives content. Both flags are set before the controls are shown
                            // and reading starts.
                            if (NetWorkUtil.isNetConnected(LawDetailsActivity.this)) {
                                if (showSpeakSetting) return;
                                if (datas == null || datas.length == 0) {
                                    return;
                                }
                                isSpeaking = true;
                                showSpeakSetting = true;
                                showSpeakView();
                                speakClick();
                            } else {
                                showShortToast(getString(R.string.net_work_err_toast));
                            }
                        }

                        @Override
                        public void setListener() {
                            if (mReadingSetPopup != null) {
                                // The reading settings open at the bottom and the speech controls
                                // are hidden; onDismiss shows the controls again if a session is
                                // still open.
                                mReadingSetPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                                hideSpeakView();
                            }
                        }
                    });

                }, (v -> {
                    if (mShareUtil != null) {
                        mShareUtil.share(null, ShareUtil.HORIZONTAL, title, shareUrl);
                    }
                }));
        initNodeDialog();
        // The bar's back arrow steps back through web history first, and only then applies the
        // speech-aware back check.
        findViewById(R.id.iv_bar_back).setOnClickListener(v -> goBack());


        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        // The saved text size becomes the zoom level at startup; sizechange updates it live while
        // the popup is open.
        settings.setTextZoom(SpUtil.getTextSize());

        //添加JS调用
        mWebview.addJavascriptInterface(this, "imagelistener");

        dataReceiver = new DataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stopspeak");
        // A "stopspeak" broadcast ends the session through stop(). This receiver is unregistered
        // in onDestroy().
        registerReceiver(dataReceiver, intentFilter);


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the synthesizer and switches the icon to its stopped image; isSpeaking is left
        // unchanged here.
        manager.synthesizer.pause();
        onSpeakPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }


    @Override
    public void finish() {
        // Stops synthesis so reading does not go on after the screen closes.
        manager.synthesizer.stop();
        super.finish();
    }

    public void onSpeakPause() {
        manager.synthesizer.pause();
        // speak_stop marks the paused state and speak_start the playing state; speakClick and
        // onSpeakResume set the latter.
        speakbtn.setImageResource(R.mipmap.speak_stop);
    }

    public void onSpeakResume() {
        // Resuming needs a network connection; without one, only a toast is shown and the
        // synthesizer and icon stay as they were.
        if (NetWorkUtil.isNetConnected(this)) {
            manager.synthesizer.resume();
            speakbtn.setImageResource(R.mipmap.speak_start);
        } else {
            showShortToast(getString(R.string.net_work_err_toast));
        }

    }


    public void showSpeakView() {
        speakbtn.setVisibility(View.VISIBLE);
        speakSetBtn.setVisibility(View.VISIBLE);
    }

    public void hideSpeakView() {
        speakbtn.setVisibility(View.GONE);
        speakSetBtn.setVisibility(View.GONE);
    }


    /**
     * 监听点击图片事件 的js 方法
     *
     * @param img 图片地址
     */
    @JavascriptInterface
    public void openImage(final String img) {

        // WebView calls bridge methods on a background thread, so view changes are posted to the
        // UI thread.
        runOnUiThread(() -> {
            imageRl.setVisibility(View.VISIBLE);
            // URLs containing ".gif" are loaded as animations, anything else as a still image.
            // Tapping the image hides the overlay again.
            if (img.contains(".gif")) {
                ImageUtil.loadGif(LawDetailsActivity.this, img, imgPlan);
            } else {
                ImageUtil.getImage(LawDetailsActivity.this, img, imgPlan);
            }

        });
        imgPlan.setOnClickListener(v -> imageRl.setVisibility(View.GONE));

    }

    public void goBack() {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            onSpeakGoBack();
        }
    }

    public void onSpeakGoBack() {
        // A visible speak button means a session is open. Reading pauses while the dialog is
        // shown. Confirm leaves through super.onBackPressed, which bypasses this class's override;
        // cancel resumes only if isSpeaking is still true.
        if (speakbtn.getVisibility() == View.VISIBLE) {

            manager.synthesizer.pause();
            DialogUtils.doubleBtnConfirm(this, "是否结束语音朗读并返回？", getString(R.string.confirm),
                    getString(R.string.cancel), false, () -> {
                        // 确定
                        super.onBackPressed();
                    }, () -> {
                        if (isSpeaking) {
                            manager.synthesizer.resume();
                        }
                    });

        } else {
            super.onBackPressed();
        }

    }

    /**
     * 初始化添加批注和笔记的Dialog
     **/
    private void initNodeDialog() {
        // The dialog is built only when both a quote id and a node were passed in.
        if (quoteId != -1 && catchNode != null) {
            nodeDialogUtil = new NodeDialogUtil(this);
            nodeDialogUtil.setContentListener(new NodeDialogUtil.NodeSaveContentListener() {
                @Override
                public void saveContent(CommitNode node) {
                    // The node argument is not used; catchNode is filled in and handed to the
                    // dialog instead. A missing user or a logged-out state sends the user to the
                    // login screen.
                    User user = SpUtil.getUser();
                    if (user != null && SpUtil.isLogin()) {
                        catchNode.setUserAccount(user.getUserAccount());
                        catchNode.setSid(user.getSid());
                        catchNode.setQuoteName(title);
                        catchNode.setQuoteId(quoteId);
                        nodeDialogUtil.setNode(catchNode);
                    } else {
                        startActivity(new Intent(getActivity(), LoginLawActivity.class));
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            // 网络连接失败的界面
            showNetErr();
            return;
        }
        // A response without content shows error state 4 and hides the second right-hand bar
        // button. Content that exists but has null data stops here without loading anything.
        ApiFactory.getLawDetail(quoteId).subscribe(response -> {
            if (!response.getExistContent()) {
                showErr(4);
                findViewById(R.id.iv_bar_right2).setVisibility(View.GONE);
                return;
            } else {
                findViewById(R.id.iv_bar_right2).setVisibility(View.VISIBLE);
            }
            if (response.getData() == null) return;
            content = response.getData().getLawContent();

            shareUrl = response.getData().getSharePath();
            // The HTML tags are removed and the text is split on commas, so "Article 1, Article 2"
            // becomes two entries, "Article 1" and " Article 2". Each entry is one unit passed to
            // manager.setDatas.
            datas = HTMLUtils.delHTMLTag(content).split(",");
            if (NetWorkUtil.isNetConnected(getContext())) {
                // The HTML string is loaded directly with a null base URL, using UTF-8.
                mWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                datas = HTMLUtils.delHTMLTag(content).split(",");
                //设置语音合成的朗读内容
                manager.setDatas(datas);
            } else {
                showNetErr();
            }


        });

    }

    @Override
    protected void addListener() {

        // During a session, dragging hides the speech controls and lifting the finger shows them
        // again. Returning false lets the WebView still scroll and handle the touch.
        mWebview.setOnTouchListener((view, motionEvent) -> {
            if (showSpeakSetting) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    hideSpeakView();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showSpeakView();
                }
            }
            return false;
        });


        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String urlcontent) {
                super.onPageFinished(view, urlcontent);
                // When a page finishes loading, the loading dialog is closed, the WebView is shown
                // and addImageClickListener is applied to it.
                dismissLoadingDialog();
                mWebview.setVisibility(View.VISIBLE);
                addImageClickListener(mWebview);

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
                // On any SSL error the load is cancelled, so a page with a certificate problem is
                // not shown.
                handler.cancel();
            }

        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //网页可后退时先后退
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        unregisterReceiver(dataReceiver);
        if (nodeDialogUtil != null) {
            nodeDialogUtil.destroyDialog();
        }
        if(mShareUtil != null){
            mShareUtil.release();
        }

    }

    /* 以下为 语音朗读事件 */

    public void onSpeakSet(View v) {
        SpeakPop popwindow = new SpeakPop(this);
        popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popwindow.setmListener(new SpeakPop.OnButtonClickListener() {

            @Override
            public void onMaleClick() {

                // Returns early if the saved speaker is already "1", so the same voice is not
                // applied twice; female uses "0" in the same way.
                if (SpUtil.getData(SpeechSynthesizer.PARAM_SPEAKER).equals("1")) return;
                manager.setSpeaker("1");
            }

            @Override
            public void onFemaleClick() {

                if (SpUtil.getData(SpeechSynthesizer.PARAM_SPEAKER).equals("0")) return;
                manager.setSpeaker("0");
            }

            @Override
            public void onSpeedChange(int speed) {
                // The manager takes the speed as a string, so the int is converted, for example 5
                // becomes "5".
                manager.setSpeed(speed + "");
            }

            @Override
            public void onStopSpeak() {
                // Stops the synthesizer, then stop() resets the flags, the controls and the read
                // position.
                manager.synthesizer.stop();
                stop();

            }
        });
    }


    /**
     * Ends a session completely. Resetting readPos to 0 means the next session starts reading from
     * the first entry of datas.
     */
    public void stop() {
        isSpeaking = false;
        showSpeakSetting = false;
        LawInitialize.getInstance().manager.synthesizer.stop();
        hideSpeakView();
        speakbtn.setImageResource(R.mipmap.speak_stop);
        manager.readPos = 0;
    }

    /**
     * Flips isSpeaking before acting: playing goes to paused, paused goes to resumed.
     */
    public void onSpeakClick(View view) {
        if (isSpeaking) {
            isSpeaking = false;
            onSpeakPause();
        } else {
            isSpeaking = true;
            onSpeakResume();
        }
    }

    /**
     * Sets the playing icon and starts reading from manager.readPos.
     */
    public void speakClick() {
        speakbtn.setImageResource(R.mipmap.speak_start);
        manager.read();
    }

    public boolean isSpeaking = false;
    BaiduManager manager;
    DataReceiver dataReceiver;
    /**
     * Stays null until initData receives content, which keeps speakListener from starting a
     * session.
     */
    String[] datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to this activity's views.
        ButterKnife.bind(this);
    }


    public ReadingSetPopup mReadingSetPopup;

    @Override
    public void onBackPressed() {
        // Back first closes the reading popup if it is showing; otherwise the speech-aware back
        // check runs.
        if (mReadingSetPopup != null) {
            if (mReadingSetPopup.isShowing()) {
                mReadingSetPopup.dismiss();
            } else {
                onSpeakGoBack();
            }
        } else {
            onSpeakGoBack();
        }
    }

    /**
     * 设置弹出视图的回调
     */
    private void setPopupWindowListener() {
        mReadingSetPopup.setOnSettingChangedListener(new ReadingSetPopup.OnSettingChangedListener() {

            @Override
            public void onBrightnessChanged(int brightness) {
                // Applies the brightness now, saves it, and marks it as changed by hand in the
                // app-wide state.
                setAppBrightness(brightness);
                SpUtil.setBrightness(brightness);
                LawInitialize.getInstance().setIsManuallyChangeBrightness(true);
            }

            @Override
            public void onDismiss() {
                if (showSpeakSetting) showSpeakView();
            }
        });

    }

    /**
     * 设置滑动监听
     */
    private void setSizeChangeLinsener() {
        mReadingSetPopup.setSizeChangeLinsener(new SeekBarTextSizeChangeListener.SizeChangeListener() {
            @Override
            public void sizechange(int size) {
                if (mWebview != null) {
                    // The null check guards against a size change arriving after the view binding
                    // is gone.
                    mWebview.getSettings().setTextZoom(size);
                }
            }

            @Override
            public void pagechange() {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareUtil != null) {
            mShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "stopspeak" broadcast ends the current session the same way the stop button does.
            stop();

        }
    }
}
