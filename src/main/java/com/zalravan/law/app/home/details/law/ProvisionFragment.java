/*
 * Shows a law provision's HTML body in a WebView and, below it, a list of related laws, both
 * fetched for the "contentId" argument. initData requests the detail with type 2; getLawList is
 * then called on each success branch to request the type-3 related items into ProvisionAdapter.
 * The body text split at commas, followed by the heading "相关法律" and each related name, builds up
 * in datas and is handed to the parent activity through setDatas after each step. The host must be
 * a QuestionDetailActivity, since initView casts it and the WebView client, JavaScript bridge,
 * touch listener and item clicks all call into it.
 */
package com.zalravan.law.app.home.details.law;

import android.net.http.SslError;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.base.BaseFragment;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.listener.ProvisionFragmentListener;
import com.zalravan.law.model.CommitNode;
import com.zalravan.law.utils.HTMLUtils;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律法规fragment
 */

public class ProvisionFragment extends BaseFragment implements ProvisionFragmentListener {
    private final String TAG = "ProvisionFragment";
    @BindView(R.id.mWebview)
    WebView mWebview;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mRecycler)
    RecyclerView mRecycler;
    private ProvisionAdapter mAdapter;
    private List<ContentDetailInfo.DataBean> listdata;
    /**
     * Body pieces first, then the heading and related names. It is cleared only when a body is
     * loaded, and getLawList only appends to it.
     */
    private List<String> datas = new ArrayList<>();
    private String content;
    private QuestionDetailActivity parentActivity;
    private String sharePath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_provision;
    }

    @Override
    protected void initView(View contentView) {
        // Throws ClassCastException if the fragment is hosted by any other activity. Every later
        // use of parentActivity relies on this cast.
        parentActivity = (QuestionDetailActivity) getActivity();

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The related list is shown only once the page has finished. The null check covers
                // a callback that arrives after the views are unbound.
                if (mRecycler != null) {
                    mRecycler.setVisibility(View.VISIBLE);
                }
                //界面加载完成后添加监听
                parentActivity.addImageClickListener(mWebview);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView. Returning true tells the WebView that
                // this method has handled the URL.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // On any certificate error the load is cancelled, so that page is not shown.
                sslErrorHandler.cancel();
            }
        });
        WebSettings settings = mWebview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持js交互
        settings.setJavaScriptEnabled(true);
        //第二个参数为交互接口名字，前端调用使用
        mWebview.addJavascriptInterface(this, "imagelistener");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Text zoom is a percentage taken from SpUtil. onTextSizeChanged applies later changes.
        mWebview.getSettings().setTextZoom(SpUtil.getTextSize());

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list does not scroll on its own, so the enclosing NestedScrollView scrolls the page
        // and the list together.
        mRecycler.setNestedScrollingEnabled(false);
        mAdapter = new ProvisionAdapter(getContext(), null);
        mRecycler.setAdapter(mAdapter);

    }

    /**
     * Called from page JavaScript as imagelistener.openImage(url). It runs on a WebView background
     * thread, not the UI thread.
     */
    @JavascriptInterface
    public void openImage(String img) {
        parentActivity.showImage(img);
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        // Needs arguments containing "contentId"; with no arguments at all this throws
        // NullPointerException.
        final String id = getArguments().getString("contentId");
        ApiFactory.doGetContentDetail(id, 2)
                .subscribe(response -> {
                    // No content: show the no-data state and hide iv_bar_right2, but still load
                    // the related laws.
                    if (!response.getExistContent()) {
                        showNodata();
                        parentActivity.findViewById(R.id.iv_bar_right2).setVisibility(View.GONE);
                        getLawList(id);
                    } else {
                        parentActivity.findViewById(R.id.iv_bar_right2).setVisibility(View.VISIBLE);
                        if (response.getData() == null) {
                            getLawList(id);
                            return;
                        }
                        content = response.getData().getContent();
                        sharePath = response.getData().getSharePath();
                        parentActivity.shareUrl = sharePath;
                        // Connectivity is checked again when the response arrives, because the
                        // network may have dropped since the request was sent.
                        if (NetWorkUtil.isNetConnected(getContext())) {
                            mWebview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                            datas.clear();
                            // Tags are stripped and the text is split at ASCII commas. Each piece
                            // except the last gets a full-width comma back, so "A,B,C" becomes
                            // "A，", "B，", "C".
                            String[] split = HTMLUtils.delHTMLTag(content).split(",");
                            for (int i = 0; i < split.length; i++) {
                                if (i == split.length - 1) {
                                    datas.add(split[i]);
                                } else {
                                    datas.add(split[i] + "，");
                                }
                            }
                            parentActivity.setDatas(datas);
                        } else {
                            showNetErr();
                        }
                        getLawList(id);
                    }
                }, e -> showUnknowErr(e));
    }

    private void getLawList(String contentId) {
        ApiFactory.doGetContentDetailByType(contentId, 3)
                .subscribe(response -> {
                    // Assumes getData() is non-null. An empty list leaves the "related" title
                    // hidden and datas unchanged.
                    if (response.getData().size() != 0) {
                        title.setVisibility(View.VISIBLE);
                        mAdapter.updateRes(response.getData());
                        listdata = response.getData();
                        if (listdata.size() > 0) {
                            // Appended after the body pieces; the full list is then sent to the
                            // activity again.
                            datas.add("相关法律");
                            for (ContentDetailInfo.DataBean data : listdata) {
                                String relationName = data.getRelationName();
                                datas.add(relationName);
                            }
                            parentActivity.setDatas(datas);
                        }
                    }
                }, e -> e.printStackTrace());
    }

    @Override
    protected void addListener() {
        scroll.setOnTouchListener((v, event) -> {
            // Only while showSpeakSetting is on: dragging hides the speak view and lifting the
            // finger shows it again. Returning false lets the scroll view still scroll.
            if (parentActivity.showSpeakSetting) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    parentActivity.hideSpeakView();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    parentActivity.showSpeakView();
                }
            }
            return false;
        });

        mAdapter.setListener((position, v) -> {
            // If speaking, playback is paused and the user must confirm. Confirm opens the related
            // law and stops speech; cancel resumes speech.
            if (parentActivity.showSpeakSetting) {
                parentActivity.onSpeakPause();
                DialogUtils.doubleBtnConfirm(parentActivity, "是否结束语音朗读并跳转？", getString(R
                        .string.confirm), getString(R.string.cancel), () -> {
                    CommitNode node = ((QuestionDetailActivity) getActivity()).getNodeDialogUtil
                            ().getNode();
                    // The node from the parent's dialog helper gets quote type 3 before it is
                    // passed to LawDetailsActivity.
                    node.setQuoteType(3);
                    LawDetailsActivity.start(getActivity(), mAdapter.getItem(position)
                            .getRelationName(), mAdapter.getItem(position).getRelationId(), node);
                    parentActivity.stop();
                }, () -> parentActivity.onSpeakResume());
            } else {
                CommitNode node = ((QuestionDetailActivity) getActivity()).getNodeDialogUtil()
                        .getNode();
                node.setQuoteType(3);
                LawDetailsActivity.start(getActivity(), mAdapter.getItem(position)
                        .getRelationName(), mAdapter.getItem(position).getRelationId(), node);
            }
        });

    }


    @Override
    public void onTextSizeChanged(int textSize) {
        Log.e(TAG, "onTextSizeChanged: " + textSize);
        // mWebview can be null once the views are unbound. textSize is used directly as the zoom
        // percentage.
        if (mWebview != null) {
            mWebview.getSettings().setTextZoom(textSize);
        }
    }
}
