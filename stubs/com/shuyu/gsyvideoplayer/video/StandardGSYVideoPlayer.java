/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves here.
 * A plain stand-in: it plays no video; it holds the members the app calls.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final ImageView startButton;
    private String url;
    private Map<String, String> headers;
    private boolean playing;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView = new TextView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        backButton = new ImageView(context);
        addView(backButton, new LayoutParams(96, 96, Gravity.TOP | Gravity.START));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(96, 96, Gravity.BOTTOM | Gravity.END));
        startButton = new ImageView(context);
        startButton.setContentDescription("play");
        addView(startButton, new LayoutParams(144, 144, Gravity.CENTER));
        // A tap only marks the player as playing and reports onPrepared at once; no video loads,
        // and the headers go nowhere, whereas GSYVideoPlayer opens the stream and calls onPrepared
        // once it is ready.
        startButton.setOnClickListener(v -> {
            playing = true;
            if (callBack != null) callBack.onPrepared(url);
        });
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return true;
    }

    public void setMapHeadData(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setThumbImageView(View view) {
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        this.lockClickListener = lockClickListener;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setEnlargeImageRes(int resId) {
        fullscreenButton.setImageResource(resId);
    }

    /**
     * The shrink image is ignored in this stub.
     */
    public void setShrinkImageRes(int resId) {
    }

    public boolean isRotateWithSystem() {
        return true;
    }

    public boolean isInPlayingState() {
        return playing;
    }

    /**
     * No full-screen window opens in this stub; only the callback hears of it, whereas
     * GSYVideoPlayer moves the video into a full-screen copy of the player.
     */
    public void startWindowFullscreen(Context context, boolean hideActionBar, boolean hideStatusBar) {
        if (callBack != null) callBack.onEnterFullscreen(url);
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
    }

    public void release() {
        playing = false;
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
    }
}
