/*
 * Shows one news or law article: onCreate shows a loading layout and calls initData, which fetches
 * the article over HTTP with Volley and fills mMode. The Volley callbacks post message 0 or 1 to
 * mHandler, which either inflates the detail layout and runs initView or shows the error layout.
 * initView styles the HTML for the current theme, loads it into a WebView and fills the title,
 * author, time and picture list. readPlay and update keep the drag button's play state and the
 * base class's voice reading in step.
 */
package com.bravario.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.adapter.MessageDetailAdapter;
import com.bravario.baidutts.BaseVoiceActivity;
import com.bravario.mode.MessageDetailLawMode;
import com.bravario.mode.MessageDetailNewMode;
import com.bravario.mode.MessageTimeMode;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HTMLUtils;
import com.bravario.utils.HttpTools;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.view.widget.dragview.MyDragView;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Observable;

public class MessageDetailActivity extends BaseVoiceActivity {
    private TextView mTitleTv, mAuthorTv, mTimeTv;
    private WebView mContentTv;
    private RelativeLayout mPicLayout;
    private ListView mPicListView;
    private int newstype = 0;
    private MyDragView readBtn;
    private boolean isFirstPlay = true;
    /**
     * Starts as an empty instance because the law branch of initData writes its fields into this
     * object; the news branch replaces it with the parsed one.
     */
    private MessageDetailNewMode mMode = new MessageDetailNewMode();
    /**
     * Runs on the thread that created the activity, so layout work requested from the network
     * callbacks happens there; what 0 means data is ready and 1 means failure.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The layout must be inflated before initView, because every findView there looks
                // up views in it.
                setMyContentView(R.layout.activity_message_detail);
                initView();
            } else if (msg.what == 1) {
                setOtherErrorLayout();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading layout stays until mHandler swaps in the detail or error layout.
        setLoadingLayout();
        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras default to 0 when absent; the same id is used in the request URL in
        // initData.
        setVoiceInit(getIntent().getIntExtra("id", 0), getIntent().getIntExtra("newstype", 0));
        initData();
    }


    private void initView() {
        mPicLayout = (RelativeLayout) findView(R.id.message_detail_pic);
        mTitleTv = (TextView) findView(R.id.message_detail_title);
        mContentTv = (WebView) findView(R.id.message_detail_content);
        mAuthorTv = (TextView) findView(R.id.message_detail_author);
        mTimeTv = (TextView) findView(R.id.message_detail_time);
        readBtn = (MyDragView) findView(R.id.readBtn);
        // The play button is hidden when the content has no text left after its HTML tags are
        // stripped, so an image-only article offers no reading.
        if (mMode != null && TextUtils.isEmpty(HTMLUtils.delHTMLTag(mMode.newsContent))) {
            readBtn.setVisibility(View.GONE);
        } else {
            readBtn.setOnClickListener(v -> readPlay());
        }
        mContentTv.setBackgroundColor(0);
        mContentTv.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                CrashReport.setJavascriptMonitor(view, true);
                super.onProgressChanged(view, newProgress);
            }
        });
        mContentTv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load rather than proceeding.
                handler.cancel();
            }
        });
        String content = mMode.newsContent;
        Log.i("content1", content);
        int theme = PreferenceHelper.getTheme(this);
        String paramsStr = "";
        if (theme == R.style.AppTheme_Dark) {
            // For the dark theme, black and dark-gray inline colors and the RGB triple "0, 0, 0"
            // become white or light gray, and the style block below makes body and link text
            // white.
            content = mMode.newsContent.replaceAll("color:#000000;", "color:#ffffff;").replaceAll("color:#333333;", "color:#ffffff;").replaceAll("0, 0, 0", "221, 221, 221");
            Log.i("content2", content);
            paramsStr = "<style>\n" +
                    "body,a{color:#fff;}\n" +
                    "</style>";
        }
        // Caps images at the WebView width and keeps their aspect ratio.
        content = content.replace("<img", "<img style=\"max-width:100%;height:auto\"");
        // Removes every occurrence of the word, so "background-color:red" becomes "-color:red" and
        // that rule no longer applies.
        content = content.replaceAll("background", "");
        Log.i("content3", content);
        Log.i("CYX", content);
        int type = getIntent().getIntExtra("type", -1);
        // Trims one trailing separator for types 0 and 2, e.g. "a.jpg;b.jpg;" becomes
        // "a.jpg;b.jpg", before the string is handed to MessageDetailAdapter.
        if ((type == 0 || type == 2) && !TextUtils.isEmpty(mMode.newsJpg) && mMode.newsJpg.charAt(mMode.newsJpg.length() - 1) == ';') {
            mMode.newsJpg = mMode.newsJpg.substring(0, mMode.newsJpg.length() - 1);
        }
        newstype = getIntent().getIntExtra("newstype", 0);
        mTitleTv.setText(mMode.newsTitle);
        mContentTv.loadDataWithBaseURL(null, paramsStr + content, "text/html; charset=UTF-8", null, null);
        // Four cases: the source and author labels are combined when both are set, either one is
        // shown alone, and the view is made invisible when both are empty.
        if (TextUtils.isEmpty(mMode.newsSource)) {
            if (TextUtils.isEmpty(mMode.newsAuth)) {
                mAuthorTv.setVisibility(View.INVISIBLE);
            } else {
                mAuthorTv.setText("作者:" + mMode.newsAuth);
            }
        } else {
            if (TextUtils.isEmpty(mMode.newsAuth)) {
                mAuthorTv.setText("来源:" + mMode.newsSource);
            } else {
                mAuthorTv.setText("来源:" + mMode.newsSource + "   作者:" + mMode.newsAuth);
            }
        }
        // newstype 0 uses TimeUtils.format, any other value uses format1.
        if (newstype == 0) {
            mTimeTv.setText(TimeUtils.format(mMode.updateTime.time));
        } else {
            mTimeTv.setText(TimeUtils.format1(mMode.updateTime.time));
        }
        // Pictures are shown only for types 0 and 2 with a non-empty newsJpg; any other type
        // leaves the layout as inflated.
        if (type == 1 || TextUtils.isEmpty(mMode.newsJpg)) {
            mPicLayout.setVisibility(View.GONE);
        } else if (type == 0 || type == 2) {
            mPicLayout.setVisibility(View.VISIBLE);
            mPicListView = (ListView) findView(R.id.message_detail_pic_listview);
            mPicListView.setAdapter(new MessageDetailAdapter(this, mMode.newsJpg));
        }
    }

    private void readPlay() {
        // Replacing closing span tags with commas before the tags are stripped puts a pause
        // between text spans, and the title is read first.
        String title = mMode.newsTitle + "," +
                HTMLUtils.delHTMLTag(
                        mMode.newsContent.replaceAll("</span>", ",")
                );
        if (TextUtils.isEmpty(title)) {
            showToast("内容暂无语音阅读");
            return;
        }
        // The button's own state decides what follows: the first start reads the text, later
        // presses resume or pause.
        readBtn.changePlayStadus();
        setReading(readBtn.isPlay);
        if (readBtn.isPlay) {
            if (isFirstPlay) {
                isFirstPlay = false;
                read(title);
            } else super.onResume();
        } else {
            super.onPause();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The UI thread flips the button back and resets isFirstPlay, so the next press reads the
        // article again from the start.
        runOnUiThread(() -> {
            readBtn.changePlayStadus();
            setReading(readBtn.isPlay);
            isFirstPlay = true;
        });

        super.update(o, arg);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one given to onPageStart in onResume, so the analytics page
        // is closed.
        MobclickAgent.onPageEnd("资讯详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资讯详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void initData() {
        // A state extra of 0 selects the news endpoint; any other value, including a missing extra
        // (-1), selects the law endpoint.
        if (getIntent().getIntExtra("state", -1) == 0) {
            String newsIdUrl = "http://mobile.newsportal.example/bss/service/getbasenewsdetail?newsId="
                    + getIntent().getIntExtra("id", 0);
            HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.GET, newsIdUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.i("CYX", "aaa" + response.length());
                            // Responses of 10 characters or fewer count as failures.
                            if (response.length() > 10) {
                                try {
                                    // The JSON is taken from the second CRLF-separated line, e.g.
                                    // "x\r\n{...}" gives "{...}"; a response without CRLF throws
                                    // ArrayIndexOutOfBoundsException, and bad JSON throws a Gson
                                    // runtime exception, both caught below.
                                    mMode = new Gson().fromJson(response.split("\r\n")[1], MessageDetailNewMode.class);
                                    mHandler.sendEmptyMessage(0);
                                } catch (RuntimeException e) {
                                    mHandler.sendEmptyMessage(1);
                                }
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("CYX", "出错了");
                    mHandler.sendEmptyMessage(1);
                }
            }));
        } else {
            String newsIdUrl = "http://mobile.newsportal.example/bss/service/lawService!doLawDetail.do?id="
                    + getIntent().getIntExtra("id", 0);
            HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.GET, newsIdUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Log.i("CYX", "aaa" + response.length());
                            // Responses of 30 characters or fewer count as failures here, and
                            // parse exceptions are not caught in this branch.
                            if (response.length() > 30) {
                                MessageDetailLawMode meLawMode = new Gson().fromJson(response, MessageDetailLawMode.class);
                                // The law model's fields are copied into the news model's field
                                // names, so initView handles both kinds of article the same way;
                                // the date strings are converted to long times by TimezhuanLong.
                                mMode.createTime = new MessageTimeMode();
                                mMode.updateTime = new MessageTimeMode();
                                mMode.createTime.time = TimeUtils.TimezhuanLong(meLawMode.data.createTime);
                                mMode.updateTime.time = TimeUtils.TimezhuanLong(meLawMode.data.updateTime);
                                mMode.newsAuth = meLawMode.data.newsAuth;
                                mMode.newsContent = meLawMode.data.lawContent;
                                mMode.newsTitle = meLawMode.data.lawTitle;
                                mMode.newsSource = meLawMode.data.lawSource;
                                mMode.newsJpg = meLawMode.data.jpgPath;
                                mHandler.sendEmptyMessage(0);
                            } else {
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("CYX", "出错了");
                    mHandler.sendEmptyMessage(1);
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returns true only when the top activity of the most recent running task has a class name
     * equal to className after trimming; a null context or empty name gives false.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            Log.i("CYX", cpn.getClassName());
            if (className.equals(cpn.getClassName().trim()))
                return true;
        }

        return false;
    }

}
