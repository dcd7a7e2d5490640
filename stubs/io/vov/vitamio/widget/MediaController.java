/*
 * Stand-in for Vitamio's MediaController (io.vov.vitamio.widget): a view over the video that shows
 * itself for a while and drives the player it is given.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    protected MediaPlayerControl mPlayer;
    private final Runnable hide = () -> setVisibility(GONE);

    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }

    public MediaController(Context context) {
        super(context);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    /** Shows the controls; they hide after timeout ms (0: they stay). */
    public void show(int timeout) {
        // Only makes this empty view visible; Vitamio's controller draws play, pause and seek
        // controls.
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        if (timeout > 0) postDelayed(hide, timeout);
    }
}
