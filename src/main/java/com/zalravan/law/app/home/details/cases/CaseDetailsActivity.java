/*
 * Shows one legal case as HTML in a WebView and can read its text aloud through the app-wide
 * speech manager. The launching intent carries a title, an optional quote id and an optional note.
 * doBeforeSetContentView reads these and registers a receiver for the "stopspeak" broadcast.
 * initView builds the action-bar menu, the note dialog and the web settings, and initData fetches
 * the case, renders it and hands comma-split plain text to the manager. The flags isSpeaking and
 * showSpeakSetting are shared by touch, popup, scroll and back handling, and stop() resets them
 * together with the manager's read position.
 */
package com.zalravan.law.app.home.details.cases;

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

public class CaseDetailsActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView mWebview;
    @BindView(R.id.iv_speak)
    ImageView speakbtn;
    @BindView(R.id.speak_Settings)
    ImageView speakSetBtn;

    @BindView(R.id.base)
    View base;

    private final String TAG = CaseDetailsActivity.class.getSimpleName();
    /**
     * Id of the case to fetch and to attach notes to; -1 when the launching intent carried none.
     */
    private int quoteId;
    /**
     * Set when reading is started from the menu and cleared only by stop(). While set, the menu
     * cannot start a second read, and the speak buttons come back after a drag or after the
     * reading popup closes.
     */
    private boolean showSpeakSetting = false;
    private ShareUtil mShareUtil = new ShareUtil(this);
    private NodeDialogUtil nodeDialogUtil;

    private CommitNode catchNode;
    /**
     * Distinguishes playing from paused. The speak button flips it, and a cancelled back-confirm
     * dialog checks it to decide whether to resume.
     */
    public boolean isSpeaking = false;
    private String title;

    public ReadingSetPopup mReadingSetPopup;
    private String content;
    private String shareUrl;
    /**
     * Plain-text pieces of the case, in reading order. This stays null until data arrives, which
     * makes the menu's speak action return without doing anything.
     */
    String[] datas;
    /**
     * Taken from the LawInitialize singleton, so its state, including readPos, is shared with
     * other screens.
     */
    BaiduManager manager;

    DataReceiver dataReceiver;

    @BindView(R.id.rl_img_plan)
    RelativeLayout imageRl;
    @BindView(R.id.img_plan)
    PinchImageView imgPlan;

    /**
     * Passes -1 and null, so no extras are added; the note dialog is then never created, and
     * initData requests the case with id -1.
     */
    public static void start(Activity activity, String title) {
        start(activity,title,-1,null);
    }

    public static void start(Activity activity, String title,int quoteId, CommitNode node) {
        Intent intent = new Intent(activity, CaseDetailsActivity.class);
        intent.putExtra("title", title);
        // Extras are added only when meaningful, so the reader's defaults (-1 and null) stand for
        // "absent".
        if (quoteId!=-1){
            intent.putExtra("quoteId",quoteId);
        }
        if (node!=null){
            intent.putExtra("node",node);
        }

        activity.startActivity(intent);
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        manager = LawInitialize.getInstance().manager;
        // The manager is shared, so its position is rewound here; reading then starts at this
        // case's first piece rather than where another screen stopped.
        manager.readPos = 0;
        quoteId = intent.getIntExtra("quoteId",-1);
        catchNode = intent.getParcelableExtra("node");

        // Registered before the layout exists so a "stopspeak" broadcast sent from elsewhere stops
        // playback here; finish() unregisters it.
        dataReceiver = new DataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stopspeak");
        registerReceiver(dataReceiver, intentFilter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mReadingSetPopup = new ReadingSetPopup(this);
        setPopupWindowListener();
        setSizeChangeLinsener();

        // The two right buttons open the detail menu and the share sheet.
        ActionBarHelper.setup2RightBtnActionBar(this, title, R.mipmap.menu_detail, R.mipmap.share,
                (View.OnClickListener) v -> {
                  // The menu offers note editing, reading aloud and reading settings.
                  final MenuPopWindow menuPopWindow = new MenuPopWindow(this,0);
                   menuPopWindow.showAsDropDown(base,0, 0);
                    menuPopWindow.setListener(new MenuPopWindow.MenuOnclickListener() {

                        @Override
                        public void editListener() {
                            if (nodeDialogUtil!=null){
                                nodeDialogUtil.show(true,title);
                            }
                        }

                        @Override
                        public void speakListener() {
                            // Starting to read needs a network connection. The request is ignored
                            // if reading mode is already on or if no text has loaded yet.
                            if (NetWorkUtil.isNetConnected(CaseDetailsActivity.this)){
                                if (showSpeakSetting){
                                    return;
                                }
                                if (datas == null||datas.length==0){
                                    return;
                                }
                                // Both flags are set before the buttons are shown and speakClick
                                // starts the manager.
                                isSpeaking = true;
                                showSpeakSetting = true;
                                showSpeakView();
                                speakClick();
                            }else {
                                showShortToast(getString(R.string.net_work_err_toast));
                            }

                        }

                        @Override
                        public void setListener() {
                            if (mReadingSetPopup!=null){
                                // While the settings popup is open the speak buttons are hidden;
                                // its onDismiss listener restores them if reading mode is still
                                // on.
                                mReadingSetPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                                hideSpeakView();
                            }
                        }
                    });

                }, (View.OnClickListener) v -> {
                    if (mShareUtil!=null){

                        // shareUrl stays null until initData receives the case.
                        mShareUtil.share(null, ShareUtil.HORIZONTAL, title, shareUrl);
                    }
                });
        // The dialog exists only when both a quote id and a note were passed, so editListener
        // otherwise does nothing.
        initNodeDialog();
        findViewById(R.id.iv_bar_back).setOnClickListener(v -> goBack());
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript is needed for the page to call openImage through the "imagelistener" bridge.
        // The saved text zoom is applied here, and the settings popup changes it later.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(SpUtil.getTextSize());
        mWebview.addJavascriptInterface(CaseDetailsActivity.this,"imagelistener");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        manager.synthesizer.pause();
        // Also switches the button to the stopped icon, so the UI matches the paused synthesizer
        // when the screen returns.
        onSpeakPause();
        super.onPause();


    }

    /**
     * 收到停止朗读广播时停止语音播放
     */
    private class DataReceiver extends BroadcastReceiver {

        /**
         * Any broadcast that matches the filter stops reading; the intent's contents are not
         * looked at.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            stop();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");

    }

    /**
     * 语音播放开始
     */
    public void speakClick() {
        // The icon switches to the playing state before the manager begins reading from readPos.
        speakbtn.setImageResource(R.mipmap.speak_start);
        manager.read();

    }

    @Override
    public void finish() {
        // Stopping and unregistering here ends playback and broadcast delivery before the activity
        // goes away.
        manager.synthesizer.stop();
        unregisterReceiver(dataReceiver);
        super.finish();
    }

    /**
     * 暂停播放
     */
    public void onSpeakPause() {
        manager.synthesizer.pause();
        speakbtn.setImageResource(R.mipmap.speak_stop);
    }

    /**
     * 继续播放
     */
    public void onSpeakResume() {
        // Resumes only when online. Otherwise it shows a toast and leaves the icon in the stopped
        // state.
        if (NetWorkUtil.isNetConnected(this)){
            manager.synthesizer.resume();
            speakbtn.setImageResource(R.mipmap.speak_start);
        }else {
            showShortToast(getString(R.string.net_work_err_toast));
        }
    }

    /**
     * 显示语音播放按钮
     */
    public void showSpeakView() {
        speakbtn.setVisibility(View.VISIBLE);
        speakSetBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏语音播放按钮
     */
    public void hideSpeakView() {
        speakbtn.setVisibility(View.GONE);
        speakSetBtn.setVisibility(View.GONE);
    }

    /**
     * 打开图片查看器
     * @param url
     */
    @JavascriptInterface
    public void openImage(final String url) {
        // Bridge calls arrive off the UI thread, so the overlay and image loading are posted to
        // it.
        runOnUiThread(() -> {
            imageRl.setVisibility(View.VISIBLE);
            // Any URL containing ".gif", not only one ending in it, goes to the animated loader.
            if (url.contains(".gif")) {
                ImageUtil.loadGif(this, url, imgPlan);
            } else {
                ImageUtil.getImage(this, url, imgPlan);
            }
        });


        // Tapping the enlarged image hides the overlay again.
        imgPlan.setOnClickListener(v -> {
                imageRl.setVisibility(View.GONE);
        });
    }

    /*
      返回箭头点击事件-Activity销毁-按钮
    */
    public void goBack() {
        // Steps back through pages opened inside the WebView first, and only leaves through the
        // speaking check once there is no history.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            onSpeakGoBack();
        }
    }

    /**
     * 语音播放时退出提示
     */
    public void onSpeakGoBack() {
        // Visible speak buttons mean reading mode is on, so playback is paused and the user is
        // asked to confirm. Confirming calls super.onBackPressed, which skips this class's
        // override and its popup check. Cancelling resumes only if playback was running before.
        if (speakbtn.getVisibility() == View.VISIBLE) {
            manager.synthesizer.pause();
            DialogUtils.doubleBtnConfirm(CaseDetailsActivity.this,
                    "是否结束语音朗读并返回？", getString(R.string.confirm),
                    getString(R.string.cancel), false,
                    () -> super.onBackPressed(), () -> {
                        if (isSpeaking) {
                            manager.synthesizer.resume();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化笔记弹窗
     */
    private void initNodeDialog() {
       // Both are needed because the listener writes the account, session id, title and quote id
       // into catchNode.
       if (quoteId != -1 && catchNode!=null){

            nodeDialogUtil = new NodeDialogUtil(this);
            nodeDialogUtil.setContentListener(data -> {
                User user = SpUtil.getUser();
                // The note is filled in only when a user is stored and logged in; otherwise the
                // login screen opens and the note is left unchanged.
                if (user!=null&& SpUtil.isLogin()){
                    catchNode.setUserAccount(user.getUserAccount());
                    catchNode.setSid(user.getSid());
                    catchNode.setQuoteName(title);
                    catchNode.setQuoteId(quoteId);
                    nodeDialogUtil.setNode(catchNode);
                }else {
                    startActivity(new Intent(getActivity(), LoginLawActivity.class));
                }

            });
        }
    }

    @Override
    protected void initData() {
        // When offline, an error view is shown and no request is made.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }

        ApiFactory.getCaseDetail(quoteId)
                .subscribe(data -> {
                    // A case without content shows error state 4 and hides the second right
                    // action-bar button; otherwise that button is made visible.
                    if (!data.getExistContent()){
                        showErr(4);
                        findViewById(R.id.iv_bar_right2).setVisibility(View.GONE);
                        return;
                    }else {
                        findViewById(R.id.iv_bar_right2).setVisibility(View.VISIBLE);
                    }
                    if (data.getData()==null){
                        return;
                    }
                    // The title HTML, the code HTML and the body are joined with single spaces.
                    content = data.getData().getCaseTitleHtml()+" "+data.getData().getCaseCodeHtml()+" "+data.getData().getCaseContent();
                    shareUrl = data.getData().getSharePath();
                    // Tags are stripped and the text is split on commas, so "Case,ruling,text"
                    // gives three pieces for the manager.
                    datas  = HTMLUtils.delHTMLTag(content).split(",");
                    // The page is rendered and the pieces are passed to the manager only if the
                    // connection is still up.
                    if (NetWorkUtil.isNetConnected(getContext())){
                        mWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
                        datas = HTMLUtils.delHTMLTag(content).split(",");
                        manager.setDatas(datas);
                    }else {
                        showNetErr();
                    }
                });
    }

    @Override
    protected void addListener() {

        // In reading mode the buttons hide while dragging and reappear on lift. Returning false
        // lets the WebView still scroll.
        mWebview.setOnTouchListener((v, event) -> {

            if (showSpeakSetting) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    hideSpeakView();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    showSpeakView();
                }
            }
            return false;
        });


        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView, which gives goBack and the back key a history
                // to step through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                mWebview.setVisibility(View.VISIBLE);
                // The image listener is added only after loading finishes, when the page's images
                // exist.
                addImageClickListener(mWebview);//待网页加载完全后设置图片点击的监听方法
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
                //证书校验失败时不继续加载
                handler.cancel();
            }
        });


    }

    //返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through WebView history. Otherwise it falls to default
        // handling, which ends in onBackPressed below.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();   //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nodeDialogUtil!=null){
            nodeDialogUtil.destroyDialog();
        }
        if (mShareUtil!=null){
            mShareUtil.release();
        }
    }

    /**
     * Opens the voice settings popup at the bottom of the given view.
     */
    public void onSpeakSet(View view) {

        SpeakPop pop = new SpeakPop(this);
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        pop.setmListener(new SpeakPop.OnButtonClickListener() {
            @Override
            public void onMaleClick() {
                // A tap for the voice already stored in preferences is ignored, so the manager is
                // not reconfigured needlessly.
                if (SpUtil.getData(SpeechSynthesizer.PARAM_SPEAKER).equals("1")){
                    return;
                }
                manager.setSpeaker("1");
            }

            @Override
            public void onFemaleClick() {
                if (SpUtil.getData(SpeechSynthesizer.PARAM_SPEAKER).equals("0")){
                    return;
                }
                manager.setSpeaker("0");
            }

            @Override
            public void onSpeedChange(int i) {
                // The speed is passed to the manager as a decimal string.
                manager.setSpeed(i + "");
            }

            @Override
            public void onStopSpeak() {
                stop();
            }
        });
    }

    /**
     * Clears both flags, stops the synthesizer, hides the buttons and rewinds readPos to 0, so the
     * next read starts from the first piece. The receiver and the popup's stop button both call
     * this.
     */
    public void stop() {
        isSpeaking = false;
        showSpeakSetting = false;
        manager.synthesizer.stop();
        hideSpeakView();
        speakbtn.setImageResource(R.mipmap.speak_stop);
        manager.readPos = 0;
    }

    /**
     * Toggles between pause and resume and flips isSpeaking first.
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

    @Override
    public void onBackPressed() {
        // Back closes an open reading-settings popup first; otherwise it takes the speaking-aware
        // exit path.
        if (mReadingSetPopup == null) {
            onSpeakGoBack();
        } else {
            if (mReadingSetPopup.isShowing()) {
                mReadingSetPopup.dismiss();
            } else {
                onSpeakGoBack();
            }
        }
    }


    private void setPopupWindowListener() {
        mReadingSetPopup.setOnSettingChangedListener(new ReadingSetPopup.OnSettingChangedListener() {
            @Override
            public void onBrightnessChanged(int value) {
                // The brightness is applied, saved and marked as manually chosen.
                setAppBrightness(value);
                SpUtil.setBrightness(value);
                LawInitialize.getInstance().setIsManuallyChangeBrightness(true);

            }

            @Override
            public void onDismiss() {
                // The buttons are restored only if reading mode survived while the popup was open.
                if (showSpeakSetting) {
                    showSpeakView();
                }
            }


        });
    }

    private void setSizeChangeLinsener() {

        mReadingSetPopup.setSizeChangeLinsener(new SeekBarTextSizeChangeListener.SizeChangeListener() {
            @Override
            public void sizechange(int size) {
                if (mWebview != null) {

                    // The zoom is applied to the live WebView; page changes are ignored.
                    mWebview.getSettings().setTextZoom(size);
                }
            }

            @Override
            public void pagechange() {

            }
        });
    }

}
