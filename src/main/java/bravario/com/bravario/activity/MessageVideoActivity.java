/*
 * Shows one news or law item as a video page: loadData fetches the item's detail, loadVideoUrl
 * turns its stored video address into a playable one, and only then does setupTitleBar fill the
 * views and start the player. Network callbacks report through messageHandler with 0 for a parsed
 * detail and 1 for any failure. The newsDetail object is shared by every step, and its newsJpg
 * field carries the video address, which is rewritten once it has been resolved. The isVideoLoaded
 * and isPaused flags decide when rotation changes reach the player and whether it is released in
 * onDestroy.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import bravario.com.bravario.mode.MessageDetailLawMode;
import bravario.com.bravario.mode.MessageDetailNewMode;
import bravario.com.bravario.mode.MessageTimeMode;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.NetworkUtils;
import bravario.com.bravario.utils.ThemeUtils;
import bravario.com.bravario.utils.StringRequest;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.videoplayer.GSYVideoPlayer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class MessageVideoActivity extends TitleBarActivity {

    /**
     * Set from the "newstype" extra in setupTitleBar; 0 shows the date only, and any other value
     * shows date and time.
     */
    private int newsType = 0;
    /**
     * Starts as an empty instance. The law branch of loadData fills this same object, while the
     * news branch replaces it with a freshly parsed one.
     */
    private MessageDetailNewMode newsDetail = new MessageDetailNewMode();
    private RelativeLayout picOrVideoLayout;
    private TextView titleView;
    private WebView contentWebView;
    private TextView authorView;
    private TextView timeView;
    private boolean isPaused;

    /**
     * Message 0 inflates the detail layout and resolves the video address, which leads on to
     * setupTitleBar; message 1 shows the shared error view.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showLayout(R.layout.activity_message_video_detail);
                    loadVideoUrl(newsDetail.newsJpg);
                    break;
                case 1:
                    showOtherErrorView();
                    break;
            }
        }
    };

    //视频播放部分
    private boolean isVideoLoaded;
    /**
     * Stays null until setupTitleBar runs after both requests succeed, so the lifecycle methods
     * check it for null or check isVideoLoaded before using it.
     */
    private GSYVideoPlayer player;
    private OrientationUtils orientationUtils;


    /**
     * 提取所给路径视频某一帧
     *
     * @param videoPath 视频路径
     * @return 视频某一帧bitmap
     * @throws IOException
     */
    private Bitmap extractVideoFrame(final String videoPath)
            throws IOException {
        // The retriever is released in the finally block whether the frame is found or an
        // exception is thrown.
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From API 14 on, the overload that takes request headers is used, here with an
                // empty map.
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            }
            else {
                retriever.setDataSource(videoPath);
            }
            //获取1000微秒处的帧
            return retriever.getFrameAtTime(1000);
        }
        catch (RuntimeException e) {
            // A bad path or unreadable source gives null rather than an exception.
            return null;
        }
        finally {
            try {
                retriever.release();
            }
            catch (RuntimeException e) {
            }
        }
    }

    //初始化播放器
    private void initVideoPlayer() {

        // The title and back controls are hidden on the player because the activity's own title
        // bar and return listener take their place.
        player.getCurrentPlayer().getTitleTextView().setVisibility(View.GONE);
        player.getCurrentPlayer().getBackButton().setVisibility(View.GONE);
        //增加封面
        ImageView imageView = new ImageView(this);
        // The cover comes from jpgPath, while the video itself plays from newsJpg.
        Glide.with(this).load(newsDetail.jpgPath).into(imageView);
        player.setThumbImageView(imageView);

        //设置旋转，开始播放前不随系统旋转
        orientationUtils = new OrientationUtils(this, player);
        // Rotation stays off until onPrepared turns it on, so the screen cannot turn before there
        // is a video to show.
        orientationUtils.setEnable(false);

        GSYVideoType.setShowType(-4);

        new GSYVideoOptionBuilder()
                //是否可以滑动调整
                .setIsTouchWiget(true)
                //全屏时是否可以滑动调整
                .setIsTouchWigetFull(true)
                //设置旋转锁定for全屏
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(true)
                .setLockLand(true)
                .setAutoFullWithSize(false)
                .setNeedLockFull(true)
                //边播边缓存
                .setCacheWithPlay(true)
                //是否显示全屏动画
                .setShowFullAnimation(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(player.isRotateWithSystem());
                        isVideoLoaded = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                        // The message depends on connectivity at the moment of the error, so a
                        // dropped network is reported apart from a failing stream.
                        if (!NetworkUtils.isNetworkAvailable(MessageVideoActivity.this)) {
                            Toast.makeText(MessageVideoActivity.this, "当前网络连接不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(MessageVideoActivity.this, "当前视频播放失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(player);

        //设置全屏按键功能
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                player.startWindowFullscreen(MessageVideoActivity.this, true, true);
            }
        });

    }

    //设置播放资源路径
    private void setPlayerSource() {
        // An empty address is reported with a toast, and the player is never set up, so nothing
        // plays.
        if (TextUtils.isEmpty(newsDetail.newsJpg)) {
            Toast.makeText(this, "播放路径是空", Toast.LENGTH_SHORT).show();
            return;
        }

        //设置播放路径
        //非指定视频域名时需带Referer请求头
        Map<String, String> header = new Hashtable<>();

        // Addresses on the two listed video hosts are sent with no extra headers; every other
        // address gets a Referer header.
        if (newsDetail.newsJpg.contains("v.learnsite.example")
                || newsDetail.newsJpg.contains("v2.learnsite.example")) {
            header = null;
        }
        else {
            header.put("Referer", "http://mobile.learnsite.example");
        }
        player.setMapHeadData(header);

        // The middle argument turns on caching while playing, and the title is passed for the
        // player's own title view, which initVideoPlayer has hidden.
        player.setUp(newsDetail.newsJpg
                , true, newsDetail.newsTitle);
        player.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading view covers the screen until messageHandler swaps in the detail layout or
        // the error view.
        showLoadingView();
        setReturnIcon(R.drawable.ic_back);
        setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先返回正常状态
                if (getResources().getConfiguration().orientation
                        != Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                finish();
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        // Only state 0 asks for a news detail; a missing extra defaults to -1 and so takes the law
        // branch. A missing id is sent as 0.
        if (getIntent().getIntExtra("state", -1) == 0) {
            String url = "http://mobile.learnsite.example/bss/service/getbasenewsdetail?newsId="
                    + getIntent().getIntExtra("id", 0);
            StringRequest stringRequest = new StringRequest(0,
                    "http://mobile.learnsite.example/bss/service/getbasenewsdetail?newsId="
                            + getIntent().getIntExtra("id", 0), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String mString = "aaa" + response.length();
                    // Responses of 10 characters or fewer count as failures.
                    if (response.length() > 10) {
                        try {
                            Gson gson = new Gson();
                            // The JSON is read from the second CRLF-separated line. A body with no
                            // CRLF makes index 1 go out of range, and that RuntimeException is
                            // caught below and reported as message 1.
                            newsDetail = gson.fromJson(response.split("\r\n")[1], MessageDetailNewMode.class);
                            messageHandler.sendEmptyMessage(0);
                        } catch (RuntimeException e) {
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                    else {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    messageHandler.sendEmptyMessage(1);
                }
            });
            RequestHelper.addRequest(this, stringRequest);
        }
        else {
            String url = "http://mobile.learnsite.example/bss/service/lawService!doLawDetail.do?id="
                    + getIntent().getIntExtra("id", 0);
            StringRequest stringRequest = new StringRequest(0, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String mString = "aaa" + response.length();
                    // Responses of 30 characters or fewer count as failures. Unlike the news
                    // branch, this parse is not wrapped in a try block.
                    if (response.length() > 30) {
                        Gson gson = new Gson();
                        MessageDetailLawMode newsDetailLaw = gson.fromJson(response, MessageDetailLawMode.class);
                        // The two time holders are created before their time fields are set from
                        // the parsed law data.
                        newsDetail.createTime = new MessageTimeMode();
                        newsDetail.updateTime = new MessageTimeMode();
                        newsDetail.createTime.time = TimeUtils.parseTime(newsDetailLaw.data.createTime);
                        newsDetail.updateTime.time = TimeUtils.parseTime(newsDetailLaw.data.updateTime);
                        newsDetail.newsAuth = newsDetailLaw.data.newsAuth;
                        newsDetail.newsContent = newsDetailLaw.data.lawContent;
                        newsDetail.newsTitle = newsDetailLaw.data.lawTitle;
                        newsDetail.newsSource = newsDetailLaw.data.lawSource;
                        // The law item's jpgPath goes into newsJpg, the field that loadVideoUrl
                        // and the player read as the video address.
                        newsDetail.newsJpg = newsDetailLaw.data.jpgPath;
                        messageHandler.sendEmptyMessage(0);
                    }
                    else {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    messageHandler.sendEmptyMessage(1);
                }
            });
            RequestHelper.addRequest(this, stringRequest);
        }
    }

    /**
     * Runs only after loadVideoUrl has rewritten newsJpg, so the views and the player are filled
     * with the resolved address.
     */
    private void setupTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        picOrVideoLayout = (RelativeLayout) findViewById(R.id.message_detail_picorvideo);
        titleView = (TextView) findViewById(R.id.message_detail_title);
        contentWebView = (WebView) findViewById(R.id.message_detail_content);
        authorView = (TextView) findViewById(R.id.message_detail_author);
        timeView = (TextView) findViewById(R.id.message_detail_time);
        player = (GSYVideoPlayer) findViewById(R.id.shipin_video);

        // The same image is used for both the enlarge and the shrink button.
        player.setEnlargeImageRes(R.mipmap.full_screen50);
        //设置小屏幕状态时按键的图片
        player.setShrinkImageRes(R.mipmap.full_screen50);


        // A transparent background lets the activity theme show behind the HTML.
        contentWebView.setBackgroundColor(0);
        //用于进度条
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, int newProgress) {
                CrashReport.setJavascriptMonitor(view, true);

                super.onProgressChanged(view, newProgress);
            }
        });
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书无效时不继续加载
                handler.cancel();
            }

        });
        String style = "";
        String content = newsDetail.newsContent;

        if (ThemeUtils.getThemeId(this) == R.style.AppTheme_Dark) {
            // In the dark theme, inline black text becomes white and a style block turns the
            // default text and link colour white, so the text stays readable.
            content = newsDetail.newsContent.replaceAll("color:#000000;", "color:#ffffff;");
            style = "<style>\n"
                    + "body,a{color:#fff;}\n"
                    + "</style>";
        }

        // Each image is capped at the WebView width and keeps its aspect ratio.
        content = content.replace("<img",
                "<img style=\"max-width:100%;height:auto\"");

        // Every "background" substring is removed, so an inline "background-color:#eee" becomes
        // "-color:#eee" and no longer applies.
        content = content.replaceAll("background", "");
        int type = getIntent().getIntExtra("type", -1);
        if (type == 0 || type == 2) {
            // For type 0 or 2 a single trailing semicolon is cut from the address, so "a.mp4;"
            // becomes "a.mp4".
            if (newsDetail.newsJpg.endsWith(";")) {
                newsDetail.newsJpg = newsDetail.newsJpg.substring(0, newsDetail.newsJpg.length() - 1);
            }
        }
        newsType = getIntent().getIntExtra("newstype", 0);

        titleView.setText(newsDetail.newsTitle);
        // The style block comes first so that its rules apply to the body that follows; the null
        // base URL means there is no page origin.
        contentWebView.loadDataWithBaseURL(null, (style + content), "text/html", "UTF-8", null);
        // Source and author are both optional: both empty hides the line but keeps its space, and
        // otherwise the line shows whichever of them exist, with the source first.
        if (TextUtils.isEmpty(newsDetail.newsSource)) {
            if (TextUtils.isEmpty(newsDetail.newsAuth)) {
                authorView.setVisibility(View.INVISIBLE);
            }
            else {
                authorView.setText("作者:" + newsDetail.newsAuth);
            }
        }
        else {
            if (TextUtils.isEmpty(newsDetail.newsAuth)) {
                authorView.setText("来源:" + newsDetail.newsSource);
            }
            else {
                authorView.setText("来源:" + newsDetail.newsSource + "   " + "作者:" + newsDetail.newsAuth);
            }
        }
        if ((newsType) == 0) {
            timeView.setText(TimeUtils.formatDate(newsDetail.updateTime.time));
        }
        else {
            timeView.setText(TimeUtils.formatDateTime(newsDetail.updateTime.time));
        }


        // The player is configured before the source is set, so the headers, cover and callbacks
        // are in place when setUp runs.
        initVideoPlayer();
        setPlayerSource();
    }

    //获取视频真实播放地址
    public void loadVideoUrl(String oldurl) {
        // The stored address is added to the query string as it is, and the service's "realUrl"
        // field carries the playable address back.
        String url = "http://www.cloudsite.example/dsyun/gss/service/goodsService!doGetNewVideoPaht.do?urls="
                + oldurl;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // realUrl arrives URL-encoded and is decoded with the single-argument
                    // URLDecoder.decode before it replaces the stored address.
                    newsDetail.newsJpg = URLDecoder.decode(jsonObject.getString("realUrl"));

                    setupTitleBar();
                } catch (Exception e) {
                    removeLoadingView();
                    messageHandler.sendEmptyMessage(1);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                removeLoadingView();
                messageHandler.sendEmptyMessage(1);
            }
        });

        RequestHelper.addRequest(this, stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is passed to the player only after it has prepared and while the activity is in
        // the foreground.
        if (isVideoLoaded && !isPaused) {
            player.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released only if it reached onPrepared; the orientation listener is
        // released whenever initVideoPlayer created one.
        if (isVideoLoaded) {
            player.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //先返回正常状态
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else {
                finish();
            }
            // Back is handled here in both orientations, and the superclass is not called for it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯详情");
        MobclickAgent.onPause(this);
        // Playback is paused only while the player is in a playing state, and isPaused then keeps
        // later configuration changes away from the player.
        if (player != null && player.isInPlayingState()) {
            player.onVideoPause();
        }
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资讯详情");
        MobclickAgent.onResume(this);
        if (player != null) {
            player.onVideoResume();
        }
        isPaused = false;
    }

}
