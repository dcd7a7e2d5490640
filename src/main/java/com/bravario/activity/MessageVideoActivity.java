/*
 * Shows a video news or law item: the intent's "state" extra picks which detail endpoint initData
 * queries, and the parsed result lands in mMode. The handler's message 0 then swaps in the detail
 * layout and resolves the stored video address through a second request, and message 1 shows the
 * error layout. When the address resolves, initView binds the title, HTML body, author and time,
 * configures the player in initVideo, and startPlaying hands the address to it. The flags isPlay
 * and isPause, together with orientationUtils, decide how later lifecycle, rotation and back-key
 * events reach the player.
 */
package com.bravario.activity;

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
import android.util.Log;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.mode.MessageDetailLawMode;
import com.bravario.mode.MessageDetailNewMode;
import com.bravario.mode.MessageTimeMode;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.NetworkUtils;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.videoplayer.GSYVideoPlayer;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class MessageVideoActivity extends TitleBarActivity {

    private TextView mTitleTv;
    private WebView mContentTv;
    private TextView mAuthorTv;
    private TextView mTimeTv;
    private RelativeLayout message_detail_picorvideo;
    private GSYVideoPlayer videoView;
    /**
     * Read from the intent in initView; 0 formats the update time with TimeUtils.format, and any
     * other value uses format1.
     */
    private int newstype = 0;

    /**
     * Starts empty. The news path replaces it with a Gson-parsed object, while the law path fills
     * the existing instance field by field. In both paths newsJpg carries the video address that
     * is resolved, trimmed and played.
     */
    private MessageDetailNewMode mMode = new MessageDetailNewMode();
    //视频部分
    private boolean isPlay;
    /**
     * isPause is true between onPause and onResume. isPlay turns true only once the player reports
     * onPrepared, and it gates the release in onDestroy and the forwarding in
     * onConfigurationChanged.
     */
    private boolean isPause;
    /**
     * Stays null until initVideo runs, which happens only after the video address resolves, so
     * every use outside the callbacks checks for null.
     */
    private OrientationUtils orientationUtils;


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 is sent after the detail data parsed. The layout must be set before
            // getDLVideoUrl, because its success path calls initView, which looks up views in that
            // layout.
            if (msg.what == 0) {
                MessageVideoActivity.this.setMyContentView(R.layout.activity_message_video_detail);
                getDLVideoUrl(mMode.newsJpg);
            } else if (msg.what == 1) {
                setOtherErrorLayout();

            }
        }

    };

    /**
     * Sends oldurl as the urls query parameter to the video service and treats the "realUrl" field
     * of the JSON reply as the playable address.
     */
    public void getDLVideoUrl(String oldurl) {
        String url = "http://www.videocloud.example/dsyun/gss/service/" + "goodsService!doGetNewVideoPaht.do?urls=" + oldurl;
        CharsetStringRequeset stringRequeset = new CharsetStringRequeset(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    String vurl = result.getString("realUrl");
                    // The returned address is URL-decoded before being stored, so "%2F" becomes
                    // "/" before the player sees it.
                    mMode.newsJpg = URLDecoder.decode(vurl);

                    // initView runs inside the try, so an exception thrown while binding views or
                    // starting playback also ends in the error layout.
                    initView();
                } catch (Exception e) {
                    // On failure the loading dialog is closed before the error layout is
                    // requested, in both the parse and the network error branches.
                    dismissLoadingDialog();
                    mHandler.sendEmptyMessage(1);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                mHandler.sendEmptyMessage(1);
            }
        });
        // The request runs asynchronously; its callbacks are what drive the rest of the screen
        // setup.
        HttpTools.requestByGet(this, stringRequeset);
    }


    private void startPlaying() {
        // An empty address stops here with a toast, so setUp is never called with nothing to play.
        if (TextUtils.isEmpty(mMode.newsJpg)) {
            Toast.makeText(this, "播放路径是空", Toast.LENGTH_SHORT).show();
            return;
        }
        //非自有视频域名时才附带Referer请求头
        Map<String, String> head = new Hashtable<>();
        // For the two listed hosts the header map is replaced by null, so no Referer is sent. Any
        // other host receives a fixed Referer header.
        if (mMode.newsJpg.contains("v.newsportal.example") || mMode.newsJpg.contains("v2.newsportal.example")) {
            head = null;
        } else {
            head.put("Referer", "http://mobile.newsportal.example");
        }
        videoView.setMapHeadData(head);
        // The true argument is the player's cache flag, matching setCacheWithPlay(true) in
        // initVideo.
        videoView.setUp(mMode.newsJpg, true, mMode.newsTitle);
        videoView.requestFocus();
    }

    private Bitmap createVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            // 取得视频的第一帧
            bitmap = retriever.getFrameAtTime(1000);
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the loading layout is shown at first; the real layout arrives through handler
        // message 0.
        setLoadingLayout();
        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In landscape the first back press only rotates to portrait, and the activity
                // finishes only on a press made in portrait. onKeyDown applies the same rule.
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        });
        // Starts the request chain: initData, then the handler, then getDLVideoUrl, then initView.
        initData();
    }

    private void initView() {
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        message_detail_picorvideo = (RelativeLayout) findViewById(R.id.message_detail_picorvideo);
        mTitleTv = (TextView) findViewById(R.id.message_detail_title);
        mContentTv = (WebView) findViewById(R.id.message_detail_content);
        mAuthorTv = (TextView) findViewById(R.id.message_detail_author);
        mTimeTv = (TextView) findViewById(R.id.message_detail_time);

        videoView = (GSYVideoPlayer) this.findViewById(R.id.shipin_video);
        videoView.setEnlargeImageRes(R.mipmap.full_screen50);
        videoView.setShrinkImageRes(R.mipmap.full_screen50);
        // A fully transparent background lets the themed page color show through the WebView.
        mContentTv.setBackgroundColor(0x00000000);

        mContentTv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                //Bugly的JavaScript异常监控
                CrashReport.setJavascriptMonitor(webView, true);

                super.onProgressChanged(webView, i);
            }
        });
        mContentTv.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses to load any page whose certificate fails validation.
                handler.cancel();
            }

        });
        String contents = mMode.newsContent;
        String style = "";

        // In the dark theme, inline black text colors become white and a style block turns body
        // and link text white. For example, "color:#000000;" becomes "color:#ffffff;".
        if (PreferenceHelper.getTheme(this) == R.style.AppTheme_Dark) {
            contents = mMode.newsContent.replaceAll("color:#000000;", "color:#ffffff;");
            style = "<style>\n" +
                    "body,a{color:#fff;}\n" +
                    "</style>";
        }

        // Every image is capped at the view width with its aspect ratio kept. Every occurrence of
        // the word "background" is removed, so inline background properties no longer match.
        contents = contents.replace("<img", "<img style=\"max-width:100%;height:auto\"").replaceAll("background", "");

        Log.i("CYX", contents);


        int type = getIntent().getIntExtra("type", -1);


        // Only for type 0 or 2, one trailing semicolon is stripped from the address, so "a.mp4;"
        // becomes "a.mp4". This assumes the address is non-empty, because charAt on an empty
        // string throws.
        if (type == 0 || type == 2) {
            if (mMode.newsJpg.charAt(mMode.newsJpg.length() - 1) == ';') {
                mMode.newsJpg = mMode.newsJpg.substring(0, mMode.newsJpg.length() - 1);
            }
        }


        newstype = getIntent().getIntExtra("newstype", 0);
        mTitleTv.setText(mMode.newsTitle);
        // A null base URL means relative links in the HTML are not resolved against any site.
        mContentTv.loadDataWithBaseURL(null, style + contents, "text/html", "UTF-8", null);
        // The author line has four cases. With neither source nor author the view is hidden, and
        // with both it shows "来源:" then the source, three spaces, then "作者:" and the author.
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
                mAuthorTv.setText("来源:" + mMode.newsSource + "   " + "作者:" + mMode.newsAuth);
            }
        }
        if (newstype == 0) {
            mTimeTv.setText(TimeUtils.format(mMode.updateTime.time));
        } else {
            mTimeTv.setText(TimeUtils.format1(mMode.updateTime.time));
        }


        // initVideo must come before startPlaying, because the option builder and callbacks have
        // to be attached before setUp is given the address.
        initVideo();
        startPlaying();
    }

    private void initVideo() {

        // The player's own title and back button are hidden, since the activity's title bar
        // already provides them.
        videoView.getCurrentPlayer().getTitleTextView().setVisibility(View.GONE);
        videoView.getCurrentPlayer().getBackButton().setVisibility(View.GONE);


        //加载封面
        ImageView imageView = new ImageView(this);
        // The cover image comes from jpgPath, not from newsJpg, which holds the video address.
        Glide.with(this).load(mMode.jpgPath).into(imageView);
        videoView.setThumbImageView(imageView);

        // Rotation is created disabled and enabled only in onPrepared, so the screen cannot turn
        // before playback starts.
        orientationUtils = new OrientationUtils(this, videoView);
        //设置旋转
        orientationUtils.setEnable(false);


        // SCREEN_MATCH_FULL is a global GSYVideoType setting, so it also affects other players in
        // the process.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setIsTouchWigetFull(true)
                .setRotateViewAuto(false)
                .setNeedShowWifiTip(true)
                .setLockLand(true)
                .setAutoFullWithSize(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setShowFullAnimation(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(videoView.isRotateWithSystem());
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);

                        // The toast tells a missing connection apart from other playback failures.
                        if (!NetworkUtils.isConnected(MessageVideoActivity.this)) {
                            Toast.makeText(MessageVideoActivity.this, "当前网络连接不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MessageVideoActivity.this, "当前视频播放失败", Toast.LENGTH_SHORT).show();
                        }


                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking the full-screen controls also disables orientation tracking, and
                        // unlocking restores it.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .build(videoView);

        // Replaces the library's default full-screen click; both true arguments hide the action
        // bar and the status bar.
        videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoView.startWindowFullscreen(MessageVideoActivity.this, true, true);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯详情");
        MobclickAgent.onPause(this);
        // videoView is null until initView runs, so pausing during loading skips the player.
        if (videoView != null) {
            if (videoView.isInPlayingState()) {
                videoView.onVideoPause();
            }
        }
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资讯详情");
        MobclickAgent.onResume(this);

        // onVideoResume is called whether or not playback was paused, and the player receives it
        // as soon as the view exists.
        if (videoView != null) {
            videoView.onVideoResume();
        }
        isPause = false;
    }

    @Override
    protected void initData() {
        // A "state" of 0 selects the news endpoint; any other value, including a missing extra,
        // selects the law endpoint. A missing "id" becomes 0 in the URL.
        if (getIntent().getIntExtra("state", -1) == 0) {
            String url = "http://mobile.newsportal.example/bss/service/getbasenewsdetail?newsId=" + getIntent().getIntExtra("id", 0);
            CharsetStringRequeset stringRequeset = new CharsetStringRequeset(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.i("CYX", "aaa" + response.length());
                    // Bodies of 10 characters or fewer count as failures. Otherwise only the
                    // second line of a CRLF-separated body is parsed, so a body without "\r\n"
                    // throws and sends message 1.
                    if (response.length() > 10) {
                        try {
                            Gson gson = new Gson();
                            // mMode is replaced here, so fields set on the earlier empty instance
                            // are discarded.
                            mMode = gson.fromJson(response.split("\r\n")[1], MessageDetailNewMode.class);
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
            });
            HttpTools.requestByGet(this, stringRequeset);

        } else {
            String url = "http://mobile.newsportal.example/bss/service/" + "lawService!doLawDetail.do?id=" + getIntent().getIntExtra("id", 0);
            CharsetStringRequeset stringRequeset = new CharsetStringRequeset(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.i("CYX", "aaa" + response.length());
                    // Law responses must be longer than 30 characters. Unlike the news branch, a
                    // Gson exception here is not caught and no message is sent.
                    if (response.length() > 30) {
                        Gson gson = new Gson();
                        MessageDetailLawMode mLawMode = gson.fromJson(response, MessageDetailLawMode.class);
                        // New time objects are needed because mMode may still be the empty initial
                        // instance, and initView reads updateTime.time.
                        mMode.createTime = new MessageTimeMode();
                        mMode.updateTime = new MessageTimeMode();
                        mMode.createTime.time = TimeUtils.TimezhuanLong(mLawMode.data.createTime);
                        mMode.updateTime.time = TimeUtils.TimezhuanLong(mLawMode.data.updateTime);
                        mMode.newsAuth = mLawMode.data.newsAuth;
                        mMode.newsContent = mLawMode.data.lawContent;
                        mMode.newsTitle = mLawMode.data.lawTitle;
                        mMode.newsSource = mLawMode.data.lawSource;
                        // The law item's jpgPath is copied into newsJpg, so it is sent to the
                        // video service as the address to play.
                        mMode.newsJpg = mLawMode.data.jpgPath;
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
            });
            HttpTools.requestByGet(this, stringRequeset);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        // The player is released only if it reached onPrepared, which implies videoView exists.
        if (isPlay) {
            videoView.getCurrentPlayer().release();
        }
        // Drops the orientation listener so it stops reacting after the activity is gone.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes reach the player only while it is playing and the activity is in the
        // foreground, so a paused or unprepared player is not resized.
        if (isPlay && !isPause) {
            videoView.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Both branches return false after handling back, so the superclass never sees the
                // key.
                return false;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
