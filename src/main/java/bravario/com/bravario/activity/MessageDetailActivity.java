/*
 * Loads one article chosen by intent extras and shows its title, HTML body, author or source line,
 * time and optional picture list, with a button that reads the text aloud. onCreate starts
 * loadData, which picks a news or a law endpoint. The callback parses the response into the shared
 * news field and posts code 0 or 1 to handler, which then inflates the layout and binds views or
 * shows the error view. Reading aloud is driven by startReading and update, which share
 * readButton.checked and audioReady.
 */
package bravario.com.bravario.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import bravario.com.bravario.baidutts.BaseVoiceActivity;
import bravario.com.bravario.mode.MessageDetailLawMode;
import bravario.com.bravario.mode.MessageDetailNewMode;
import bravario.com.bravario.mode.MessageTimeMode;
import bravario.com.bravario.utils.HtmlUtils;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.view.widget.dragview.MyDragView;

import lib.common.core.adapter.PicListAdapter;

import java.util.List;
import java.util.Observable;

public class MessageDetailActivity extends BaseVoiceActivity {
    private TextView titleView;
    private WebView contentWeb;
    private TextView authorView;
    private TextView timeView;

    private RelativeLayout picLayout;
    private ListView picListView;

    private MyDragView readButton;

    /**
     * Set from the "newstype" extra in setupTitleBar; 0 selects the short time format and any
     * other value the full one.
     */
    private int newsType = 0;
    /**
     * True means the next check of the read button starts a fresh speak() call. False means speech
     * already began, so toggling only resumes or pauses through the base class. update sets it
     * back to true.
     */
    private boolean audioReady = true;

    /**
     * Starts non-null so onLawLoaded can write its fields in place; the news path replaces the
     * whole object instead.
     */
    private MessageDetailNewMode news = new MessageDetailNewMode();

    /**
     * Message code 0 means data is ready and 1 means any load or parse failure. Both network
     * callbacks funnel through here so the view work runs on the looper this handler was created
     * on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The layout must be shown before setupTitleBar, because every view lookup there
                // reads from it.
                showLayout(R.layout.activity_message_detail);
                setupTitleBar();
            } else if (msg.what == 1) {
                showOtherErrorView();
            }
        }
    };

    private boolean isActivityOnTop(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1); // 只取最上面的一个任务
            if (null != runningTaskInfos && runningTaskInfos.size() > 0) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                String name = topActivity.getClassName();
                if (activityName.equals(topActivity.getClassName().trim())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    private void onNewsLoaded(String result) {
        String lengthText = "aaa" + result.length();
        // Bodies of 10 characters or fewer count as failures. Longer ones must carry the JSON on
        // the second CRLF-separated line, e.g. "head\r\n{...}" parses "{...}".
        if (result.length() > 10) {
            try {
                news = new Gson().fromJson(result.split("\r\n")[1], MessageDetailNewMode.class);
                handler.sendEmptyMessage(0);
            } catch (RuntimeException e) {
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    private void onNewsError(VolleyError volleyError) {
        handler.sendEmptyMessage(1);
    }

    private void onLawLoaded(String result) {
        String lengthText = "aaa" + result.length();
        // The law endpoint returns the whole body as JSON; 30 characters or fewer counts as
        // failure. Its fields are copied into the news shape so setupTitleBar handles both sources
        // the same way.
        if (result.length() > 30) {
            MessageDetailLawMode list = new Gson().fromJson(result, MessageDetailLawMode.class);
            // New time holders are assigned before their time field is written; setupTitleBar
            // later reads updateTime.time.
            news.createTime = new MessageTimeMode();
            news.updateTime = new MessageTimeMode();
            news.createTime.time = TimeUtils.parseTime(list.data.createTime);
            news.updateTime.time = TimeUtils.parseTime(list.data.updateTime);
            news.newsAuth = list.data.newsAuth;
            news.newsContent = list.data.lawContent;
            news.newsTitle = list.data.lawTitle;
            news.newsSource = list.data.lawSource;
            news.newsJpg = list.data.jpgPath;
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // The button is toggled on the UI thread because this observer callback may arrive on
        // another thread; see resetReadButton.
        runOnUiThread(this::resetReadButton);
        super.update(o, arg);
    }

    @Override
    protected void loadData() {
        // A "state" of 0 uses the news endpoint; any other value, including the missing-extra
        // default -1, uses the law endpoint. The "id" extra defaults to 0 and request method 0 is
        // a Volley GET.
        if (getIntent().getIntExtra("state", -1) == 0) {
            String url = "http://mobile.portal.example/bss/service/getbasenewsdetail?newsId=" + getIntent().getIntExtra("id", 0);
            StringRequest request = new StringRequest(0, url,
                    result -> onNewsLoaded(result), this::onNewsError);
            RequestHelper.addRequest(this, request);
        } else {
            String url = "http://mobile.portal.example/bss/service/lawService!doLawDetail.do?id=" + getIntent().getIntExtra("id", 0);
            StringRequest request = new StringRequest(0, url,
                    result -> onLawLoaded(result), volleyError -> handler.sendEmptyMessage(1));
            RequestHelper.addRequest(this, request);
        }
    }

    private void onReadClick(View view) {
        startReading();
    }

    private void resetReadButton() {
        // This flips the button rather than forcing it off, then marks audio ready so the next tap
        // calls speak() again.
        readButton.toggle();
        setReading(readButton.checked);
        audioReady = true;
    }

    private void startReading() {
        // The spoken text is the title, a comma, then the body with every closing span turned into
        // a comma before tags are stripped, so span boundaries become pauses.
        String content = news.newsTitle + ",";
        content += HtmlUtils.stripTags(news.newsContent.replaceAll("</span>", ","));
        if (TextUtils.isEmpty(content)) {
            showToast("内容暂无语音阅读");
            return;
        }
        // Toggling happens before the branch, so checked already holds the new state. On the first
        // check, speech starts. On later checks, BaseVoiceActivity.onResume resumes playback, and
        // unchecking calls its onPause. Calling super directly skips this class's overrides, so
        // the analytics page events do not fire for these toggles.
        readButton.toggle();
        setReading(readButton.checked);

        if (readButton.checked) {
            if (audioReady) {
                audioReady = false;
                speak(content);
            } else {
                super.onResume();
            }
        } else {
            super.onPause();
        }
    }

    /**
     * compose UI
     */
    private void setupTitleBar() {
        picLayout = (RelativeLayout) findView(R.id.message_detail_pic);
        titleView = (TextView) findView(R.id.message_detail_title);
        contentWeb = (WebView) findView(R.id.message_detail_content);
        authorView = (TextView) findView(R.id.message_detail_author);
        timeView = (TextView) findView(R.id.message_detail_time);

        readButton = (MyDragView) this.findView(R.id.readBtn);
        // Hidden when the body has no text after tag stripping, e.g. a body made only of "<img
        // ...>".
        if (news != null && TextUtils.isEmpty(HtmlUtils.stripTags(news.newsContent))) {
            readButton.setVisibility(View.GONE);
        } else {
            readButton.setOnClickListener(this::onReadClick);
        }

        // ARGB 0 is fully transparent, so the page background shows through the WebView.
        contentWeb.setBackgroundColor(0); //设置背景颜色

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress callback, so Bugly JavaScript monitoring is enabled for
                // whatever page the view holds.
                CrashReport.setJavascriptMonitor(view, true);
                super.onProgressChanged(view, newProgress);
            }
        };
        contentWeb.setWebChromeClient(wvcc);

        // 证书有误的 https 请求一律取消
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        String content = news.newsContent;
        String head = "";
        // The dark theme rewrites the inline black and dark-grey text colours to white and the rgb
        // triple "0, 0, 0" to 221s. It also prepends a style block that turns body and link text
        // white.
        if (ThemeUtils.getThemeId(this) == R.style.AppTheme_Dark) {
            content = news.newsContent
                    .replaceAll("color:#000000;", "color:#ffffff;")
                    .replaceAll("color:#333333;", "color:#ffffff;")
                    .replaceAll("0, 0, 0", "221, 221, 221");
            head = "<style>\nbody,a{color:#fff;}\n</style>";
        }
        // Every image gets a max width of 100% so it scales down to the WebView's width.
        content = content.replace("<img", "<img style=\"max-width:100%;height:auto\"");
        // Removes every occurrence of the text "background", which drops background style
        // properties along with any other word containing it.
        content = content.replaceAll("background", ""); //去掉背景样式

        int state = getIntent().getIntExtra("type", -1);
        // The "type" extra 0 or 2 allows pictures. One trailing ';' is trimmed, e.g.
        // "a.jpg;b.jpg;" becomes "a.jpg;b.jpg" before it reaches PicListAdapter.
        if (state == 0 || state == 2) {
            if (!TextUtils.isEmpty(news.newsJpg) && news.newsJpg.charAt(news.newsJpg.length() - 1) == ';') {
                news.newsJpg = news.newsJpg.substring(0, news.newsJpg.length() - 1);
            }
        }
        newsType = getIntent().getIntExtra("newstype", 0);

        titleView.setText(news.newsTitle);
        // The style head goes in front of the body. A null base URL leaves relative links
        // unresolved.
        contentWeb.loadDataWithBaseURL(null, head + content, "text/html; charset=UTF-8", null, null); //设置内容
        // Four cases: neither field hides the line; author only shows "作者:"; source only shows
        // "来源:"; both show them side by side.
        if (TextUtils.isEmpty(news.newsSource)) {
            if (TextUtils.isEmpty(news.newsAuth)) authorView.setVisibility(View.INVISIBLE);
            else authorView.setText("作者:" + news.newsAuth);
        } else {
            if (TextUtils.isEmpty(news.newsAuth)) authorView.setText("来源:" + news.newsSource);
            else authorView.setText("来源:" + news.newsSource + "   作者:" + news.newsAuth);
        }
        if (newsType == 0) timeView.setText(TimeUtils.formatShortTime(news.updateTime.time));
        else timeView.setText(TimeUtils.formatFullTime(news.updateTime.time));
        // Type 1 or an empty picture string hides the list. Other types, such as the default -1,
        // leave the layout's own visibility.
        if (state == 1 || TextUtils.isEmpty(news.newsJpg)) {
            picLayout.setVisibility(View.GONE);
        } else if (state == 0 || state == 2) {
            picLayout.setVisibility(View.VISIBLE);
            picListView = (ListView) findView(R.id.message_detail_pic_listview);
            picListView.setAdapter(new PicListAdapter(this, news.newsJpg));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initBase();
        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailActivity.this.finish();
            }

        });
        /* 阅读 */
        int newsId = getIntent().getIntExtra("id", 0);
        int infoType = getIntent().getIntExtra("newstype", 0);

        // loadProgress gets the same id and newstype extras that loadData and setupTitleBar read
        // later.
        loadProgress(newsId, infoType);

        // Asynchronous; the layout is inflated only when the handler receives code 0.
        loadData();  //网络请求
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one in onResume so the analytics SDK pairs start and end.
        MobclickAgent.onPageEnd("资讯详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资讯详情");
        MobclickAgent.onResume(this);
    }
}
