/*
 * Adds resume, mute, loop, seek and release on top of PlayerUtil. It works on the inherited
 * mediaPlayer and hands off to play, setPlayProgress and stop.
 */
package com.bravario.utils;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 多媒体播放服务（MediaPlayerService）的播放器：PlayerUtil 加上继续、静音、循环、拖动和释放
 */
public class MediaPlayerHelper extends PlayerUtil {

    /**
     * Adds nothing to PlayErrrListener; it lets callers use this class's own name, and
     * setErrorListener passes it on.
     */
    public interface ErrorListener extends PlayErrrListener {
    }

    public MediaPlayerHelper(SeekBar seekBar, TextView textView, ImageView playIv) {
        super(seekBar, textView, playIv);
    }

    public void setErrorListener(ErrorListener listener) {
        setErrorLstener(listener);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void resume() {
        // Starts playback only when the player is missing or not playing, so a second call during
        // playback does nothing.
        if (!isPlaying()) play();
    }

    public void setMuted(boolean isMuted) {
        // Sets the volume of both the left and right channels to 0 or 1.
        mediaPlayer.setVolume(isMuted ? 0 : 1, isMuted ? 0 : 1);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public void seekTo(int position) {
        setPlayProgress(position);
    }

    public void release() {
        stop();
    }
}
