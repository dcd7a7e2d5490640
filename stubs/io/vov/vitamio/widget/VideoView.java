/*
 * Stand-in for Vitamio's VideoView (io.vov.vitamio.widget), a video renderer over native decoders.
 * It draws no picture: it reads the video file (a path or an http URL) for its length (the MP4
 * movie header, mvhd), reports it prepared, and keeps the play position by the clock while playing,
 * reporting completion at the end.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class VideoView extends View implements MediaController.MediaPlayerControl {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private MediaController controller;
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private long duration = -1, position, startedAt;
    private boolean playing;
    private final Runnable complete = () -> {
        position = duration;
        playing = false;
        if (onCompletion != null) onCompletion.onCompletion(player);
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; Vitamio scales the picture to the layout and aspect ratio.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    /**
     * Ignored here; Vitamio sets its decoding quality with it.
     */
    public void setVideoQuality(int quality) {
    }

    public void setMediaController(MediaController c) {
        ViewGroup parent = (ViewGroup) getParent();
        if (controller != null) parent.removeView(controller);
        controller = c;
        c.setMediaPlayer(this);
        parent.addView(c);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletion = l;
    }

    public void setVideoPath(String path) {
        new Thread(() -> {
            try (InputStream in = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path)) {
                // Reads the whole file before reporting prepared; Vitamio's native player streams
                // it.
                long length = length(in.readAllBytes());
                main.post(() -> {
                    duration = length;
                    if (onPrepared != null) onPrepared.onPrepared(player);
                });
            } catch (Exception e) {
                android.util.Log.e("VideoView", "cannot open " + path, e);
            }
        }).start();
    }

    /** The length in ms from the movie header: after "mvhd", version 0: flags, two dates, timescale, duration. */
    private static long length(byte[] file) throws Exception {
        for (int i = 0; i + 24 <= file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(file, i + 16, 8));
                long scale = d.readInt() & 0xFFFFFFFFL;
                return (d.readInt() & 0xFFFFFFFFL) * 1000 / scale;
            }
        }
        throw new Exception("no movie header");
    }

    @Override
    public void start() {
        if (duration < 0 || playing) return;
        if (position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, duration - position);
    }

    @Override
    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(complete);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public void seekTo(long pos) {
        boolean was = playing;
        pause();
        position = Math.max(0, Math.min(pos, duration));
        if (was) start();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        // Fixed at 100 once prepared; Vitamio reports how much has buffered.
        return duration < 0 ? 0 : 100;
    }
}
