/*
 * Shows one content item's answer as HTML in a WebView inside QuestionDetailActivity, and sets up
 * the ask and online-handling entries under it. initView configures the WebView and its JavaScript
 * bridge. initData fetches the detail for the "contentId" argument, loads the HTML, splits its
 * plain text into comma-ended pieces for the parent, and sets up the online-handling click.
 * addListener links touches and the ask entry to the parent's speech panel state. Much of the
 * behaviour goes through the parent activity's fields and methods (shareUrl, isSpeaking,
 * showSpeakSetting, setDatas, showImage), so the fragment must be hosted by that activity.
 */
package com.zalravan.law.app.home.details.answer;

import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.WebViewActivity;
import com.zalravan.law.app.home.details.HandleInfo;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.app.online.four.FreeConsActivity;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.base.Event;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.listener.AnswerFragmentListener;
import com.zalravan.law.utils.HTMLUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.StringUtils;
import com.zalravan.law.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerFragment extends BaseFragment implements AnswerFragmentListener {


    @BindView(R.id.web_answer)
    WebView mWebview;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.rl_ask)
    RelativeLayout rlAsk;
    @BindView(R.id.rl_handle)
    RelativeLayout rlHandle;
    @BindView(R.id.deliver_line)
    View line;
    /**
     * Set in initView from getActivity(); the cast throws ClassCastException if the fragment sits
     * in any other activity.
     */
    private QuestionDetailActivity parentActivity;
    private final String TAG = "AnswerFragment";
    /**
     * Plain-text pieces of the current content; each successful load while online clears and
     * refills the list, then hands it to the parent through setDatas.
     */
    private List<String> datas = new ArrayList<>();
    private String content;
    private String sharePath;
    private String answerPath;
    private String contentName;
    private String onlinePath;
    private int contentId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer;
    }

    @Override
    protected void initView(View view) {
        parentActivity = (QuestionDetailActivity) getActivity();
        // 使用webview作为文字载体，显示内容
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
           //页面加载完毕后为页面上的图片添加点击事件
            public void onPageFinished(WebView view, String url) {
                parentActivity.addImageClickListener(view);
            }

            // Returning true keeps every navigation inside this WebView: when online the link
            // loads here, and when offline it is dropped and the network error is shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!NetWorkUtil.isNetConnected(getContext())) {
                    showNetErr();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }


        });

        // Exposes this fragment's @JavascriptInterface methods to page script under the name
        // imagelistener, so a script on the page can call imagelistener.openImage(url); this needs
        // JavaScript to be enabled, which the following lines do.
        mWebview.addJavascriptInterface(this, "imagelistener");
        WebSettings setting = mWebview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Text zoom is a percentage, so a stored value of 100 shows text at normal size;
        // onTextSizeChanged changes it later.
        setting.setTextZoom(SpUtil.getTextSize());
    }

    /**
     * Page script calls this on a WebView thread, not the main thread; the image string goes to
     * the parent unchanged.
     */
    @JavascriptInterface//仍然必不可少
    public void openImage(String img) {
        parentActivity.showImage(img);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, not only on the first load: offline hides the WebView,
        // and initData makes it visible again when it runs while connected.
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            mWebview.setVisibility(View.GONE);
            showNetErr();
        }
        // Only a logged-in user whose role id equals USER_ROLE_ID sees the ask entry. Other
        // logged-in roles lose both the entry and the divider, and for a guest both keep the
        // visibility the layout gives them.
        if (SpUtil.isLogin()) {
            if (SpUtil.getUser().getRoleId() == GlobalConstant.USER_ROLE_ID) {
                rlAsk.setVisibility(View.VISIBLE);
            } else {
                gone(rlAsk);
                gone(line);
            }
        }
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
        }
        // 获取内容详细信息
        ApiFactory.doGetContentDetail(getArguments().getString("contentId"), 1)
                .subscribe(response -> {
                    // When the content does not exist, the right title-bar icon is hidden and the
                    // empty state is shown. Existing content shows the icon even if its data is
                    // null just below.
                    if (!response.getExistContent()) {
                        showNodata();
                        parentActivity.findViewById(R.id.iv_bar_right2).setVisibility(View.GONE);
                        return;
                    } else {
                        parentActivity.findViewById(R.id.iv_bar_right2).setVisibility(View.VISIBLE);
                    }
                    if (response.getData() == null) {
                        return;
                    }
                    content = response.getData().getContent();
                    sharePath = response.getData().getSharePath();
                    // The share link is also written into the parent activity's shareUrl field.
                    parentActivity.shareUrl = sharePath;
                    onlinePath = response.getData().getOnlinePath();
                    String onlineClassCode = response.getData().getOnlineClassCode();
                    if (NetWorkUtil.isNetConnected(getContext())) {
                        // With a null base URL the HTML is loaded as standalone data and gets
                        // about:blank as its base.
                        mWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                        datas.clear();
                        // Tags are stripped and the text is split on ASCII commas, and every piece
                        // except the last gets a full-width comma back: "a,b,c" becomes "a，",
                        // "b，", "c". String.split drops trailing empty strings, so "a,b," gives
                        // only "a，" and "b".
                        String[] strings = HTMLUtils.delHTMLTag(content).split(",");
                        for (int i = 0; i < strings.length; i++) {
                            if (i != strings.length - 1) {
                                datas.add(strings[i] + "，");
                            } else {
                                datas.add(strings[i]);
                            }
                        }
                        parentActivity.setDatas(datas);
                    } else {
                        showNetErr();
                    }
                    /*在线办理*/
                    if (TextUtils.isEmpty(onlinePath)) {
                        gone(rlHandle);
                        gone(line);
                    }
                    rlHandle.setOnClickListener(v -> {
                        if (NetWorkUtil.isNetConnected(getContext())) {
                            // onlineClassCode is the local captured from this response, while
                            // onlinePath is read from the field when the click happens.
                            ApiFactory.doGetHandleInfo(onlineClassCode, SpUtil.getAdCode())
                                    .subscribe(handleResponse -> {
                                        HandleInfo.DataBean data = handleResponse.getData();
                                        // With no data or no online URL the click does nothing.
                                        if (data == null || data.getOnlineUrl() == null) {
                                            return;
                                        }
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        intent.putExtra("title", data.getContentName());
                                        intent.putExtra("secondUrl", data.getOnlineUrl());
                                        intent.putExtra("isShare", true);
                                        intent.putExtra("secondBtn", getActivity().getString(R.string.online_processing));
                                        // The loaded URL is onlinePath, then the text-size suffix,
                                        // then "&channelCode=" and the channel code; the share URL
                                        // is the same string without the channel code.
                                        intent.putExtra("url", onlinePath + StringUtils.changeOnlineTextSize() + "&channelCode=" + GlobalConstant.CHANNEL_CODE);
                                        intent.putExtra("shareUrl", onlinePath + StringUtils.changeOnlineTextSize());
                                        getActivity().startActivity(intent);
                                    }, Throwable::printStackTrace);
                        } else {
                            showShortToast(getString(R.string.net_work_err_toast));
                        }
                    });
                }, e -> {
                    // Load failures are only printed, and the views keep whatever state they
                    // already had.
                    e.printStackTrace();
                });
    }

    @Override
    protected void addListener() {
        //移动时隐藏朗读设置面板
        mWebview.setOnTouchListener((v, event) -> {
            if (parentActivity.showSpeakSetting) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    parentActivity.hideSpeakView();
                } else
                    //抬起时重新显示朗读设置面板
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        parentActivity.showSpeakView();
                    }
            }
            // Returning false leaves the touch unconsumed, so the WebView still scrolls and
            // handles taps.
            return false;
        });

        rlAsk.setOnClickListener(v -> {
            // While speech is playing, going to the consultation screen needs confirmation.
            // Confirm opens the screen and pauses speech; cancel resumes speech if it is still
            // flagged as speaking and shows the settings panel again when that panel is enabled.
            if (parentActivity.isSpeaking) {
                DialogUtils.doubleBtnConfirm(parentActivity, "是否暂停语音朗读并跳转？", getString(R.string.confirm), getString(R.string.cancel), false,
                        () -> {
                            startActivity(new Intent(getActivity(), FreeConsActivity.class));
                            parentActivity.onSpeakPause();
                        }, () -> {
                            if (parentActivity.isSpeaking) {
                                parentActivity.onSpeakResume();
                            }
                            //显示控制面板
                            if (parentActivity.showSpeakSetting) {
                                parentActivity.showSpeakView();
                            }
                        }
                );
            } else startActivity(new Intent(getActivity(), FreeConsActivity.class));
        });
    }

    @Override
    public void onTextSizeChanged(int size) {
        Log.e(TAG, "onTextSizeChanged: " + size);
        // mWebview is null before binding and after unbind, so a size change arriving then is
        // skipped.
        if (mWebview != null) {
            mWebview.getSettings().setTextZoom(size);
        }
    }

    @Override
    protected void receiveStickyEvent(Event event) {
        super.receiveStickyEvent(event);
        switch (event.getCode()) {
            case 0:
                break;
            case 1:
                // Only code 1 with data "0" does anything, and it hides the answer block. Writing
                // "0".equals also copes with null data, and code 0 and all other codes do nothing.
                if ("0".equals(event.getData())) {
                    llAnswer.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


}
