/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves here.
 * A plain stand-in: it plays no video; it holds the members the app calls.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {
    private boolean enable = true;

    /**
     * The arguments are ignored in this stub, so nothing follows the device's orientation.
     */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void releaseListener() {
        enable = false;
    }
}
