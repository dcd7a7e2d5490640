/*
 * Runs when the Vitamio player has prepared the video: it closes the activity's loading dialog
 * first, then hands control to the activity's playerController.
 */
package com.bravario.activity;

import io.vov.vitamio.MediaPlayer;

/**
 * 视频准备完成：关掉加载框，开始播放
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    private final PlayVideoActivity activity;

    public PreparedListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.progressDialog.dismiss();
        activity.playerController.onPrepared();
    }
}
