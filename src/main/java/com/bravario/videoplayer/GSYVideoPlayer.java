/*
 * StandardGSYVideoPlayer made usable from XML layouts. Only the inflation constructor is added;
 * all playback behaviour is inherited.
 */
package com.bravario.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 资讯视频播放器
 */
public class GSYVideoPlayer extends StandardGSYVideoPlayer {

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
