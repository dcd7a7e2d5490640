/*
 * Custom control bar over Vitamio's MediaController: it inflates its own layout and drives the
 * attached mPlayer directly. The owner calls onPrepared once the video is ready, update to refresh
 * the position and play icon, and setBattery for the battery text. Taps on play and drags on the
 * bar go straight to the player. mPlayer is used without a null check, so the player must be
 * attached before any of these run.
 */
package com.bravario.widget;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravario.R;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * 全屏播放的控制器：返回、播放 / 暂停、进度条，以及当前时间和电量；视频准备好后从上次的位置播放
 */
public class PlayerController extends MediaController {
    private final SeekBar progress;
    private final TextView time;
    private final TextView battery;
    private final ImageView play;
    private final int savedPosition;

    public PlayerController(Context context, VideoView videoView, Activity activity, int savedPosition) {
        super(context);
        this.savedPosition = savedPosition;
        LayoutInflater.from(context).inflate(R.layout.player_controller, this);
        progress = findViewById(R.id.player_progress);
        time = findViewById(R.id.player_time);
        battery = findViewById(R.id.player_battery);
        play = findViewById(R.id.player_play);
        // The back button builds a back key-down event and passes it to the activity's onKeyDown,
        // so it follows the same path as the hardware key.
        findViewById(R.id.player_back).setOnClickListener(v ->
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        play.setOnClickListener(v -> {
            if (mPlayer.isPlaying()) mPlayer.pause();
            else mPlayer.start();
            // Refreshes the bar and the icon at once, without waiting for the owner's next update.
            update(null);
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is in the same units as the player position, because update sets
                // the bar's max to the duration. Seeking happens only when the drag ends.
                mPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    public MediaPlayerControl getmPlayer() {
        return mPlayer;
    }

    public SeekBar getProgress() {
        return progress;
    }

    /** 视频准备好：从上次的位置播放 */
    public void onPrepared() {
        // Seeks before starting, so playback begins at the saved position; a saved position of 0
        // starts from the beginning.
        mPlayer.seekTo(savedPosition);
        mPlayer.start();
        update(null);
    }

    /** 刷新进度和播放键；time 为当前时间（null：不变） */
    public void update(String time) {
        if (time != null) this.time.setText(time);
        // Duration and position are cast to int, and the bar's max is the duration: a duration of
        // 90000 at position 45000 shows the bar half full.
        progress.setMax((int) mPlayer.getDuration());
        progress.setProgress((int) mPlayer.getCurrentPosition());
        // The icon reflects the player state at each refresh.
        play.setImageResource(mPlayer.isPlaying() ? R.mipmap.au_zt : R.mipmap.au_paly);
    }

    public void setBattery(int percent) {
        // Shown as the number followed by a percent sign: 57 gives 57%.
        battery.setText(percent + "%");
    }
}
