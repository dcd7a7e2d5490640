/*
 * When playback ends, refreshes the activity's player controller with null and shows it with a
 * timeout of 0 so it stays up for replay or back.
 */
package com.bravario.activity;

import io.vov.vitamio.MediaPlayer;

/**
 * 视频播放完：控制器一直显示（可重新播放或返回）
 */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
    private final PlayVideoActivity activity;

    public CompletionListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playerController.update(null);
        activity.playerController.show(0);
    }
}
