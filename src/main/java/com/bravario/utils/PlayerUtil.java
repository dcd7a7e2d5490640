/*
 * Plays one audio URL at a time through a MediaPlayer and keeps a seek bar, an elapsed/total time
 * label and a play/pause ImageView in step with it. playUrl resets the player and starts
 * asynchronous preparation. onPrepared then fixes the seek bar range and total time, and play
 * starts or restarts playback. A single-thread scheduler ticks every second and posts message 0 to
 * a Handler, which moves the seek bar and label on the Handler's thread. The seek bar listener,
 * the completion callback and setPlayProgress share seekBarProgress, maxDuration, parseMax and
 * isCompletion with that tick.
 */
package com.bravario.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravario.R;
import com.bravario.common.MyApplication;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class PlayerUtil implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static final String TAG = "PlayerUtil";
    private ImageView palyIv;
    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private TextView textView;
    private String parseMax;
    // Last position in milliseconds set by a seek, from setPlayProgress or a drag; the prepared
    // label shows it as the elapsed part.
    private int seekBarProgress;
    // Set when playback reaches the end; play then rewinds the seek bar, and setPlayProgress skips
    // seeking while it is true.
    private boolean isCompletion;
    private boolean isSeekBarScroll = false;
    private String url;

    private TimerTask timerTask;
    long initialDelay = 0;
    // Tick interval in milliseconds, so the bar and label refresh about once a second.
    long period = 1000;
    private ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(1);

    private PlayListener playListener;
    private Handler handler;

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    // The Handler is built here with no Looper argument, so it binds to the calling thread's
    // Looper; the constructor must run on a thread that has one, normally the UI thread, because
    // the tick updates views through it. Any exception during setup is only printed.
    public PlayerUtil(SeekBar seekBar, TextView textView, ImageView palyIv) {
        try {
            this.palyIv = palyIv;
            //初始化
            this.seekBar = seekBar;
            this.textView = textView;
            playListener = new PlayListener(this);
            timerTask = new MyTimerTask(this);
            handler = new MyHandler(this);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnCompletionListener(this::onCompletion);
            seekBar.setOnSeekBarChangeListener(new MySeekbarChangeListener(this));

            // The timer starts at once and keeps running until stop, even before any URL is given;
            // the tick itself ignores a player that is not playing.
            executorService.scheduleAtFixedRate(timerTask, initialDelay, period, TimeUnit.MILLISECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否可以手动滑动
     */
    public void setOnSeekBarChangeFlag(boolean fla) {
        // Passing true installs a touch listener that consumes every event, so the user cannot
        // drag the bar; passing false installs nothing and does not remove an earlier listener.
        if (fla) {
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }


    /**
     * 播放
     *
     * @param path
     */
    public void playUrl(String path) {
        try {
            //1.重置
            this.url = path;
            // Reset returns the player to the idle state so a new data source can be set, and
            // maxDuration goes back to -1 so onPrepared reads the new duration.
            mediaPlayer.reset();
            maxDuration = -1;
            Map<String, String> headers = new Hashtable<String, String>();
            // Two particular hosts get no extra headers; any other path is requested with a
            // Referer header.
            if (path.contains("v.media-host.example") || path.contains("v2.media-host.example")) {
                headers = null;
            } else {
                headers.put("Referer", "http://mobile.app-host.example");
            }

            //3.指定播放路径
            mediaPlayer.setDataSource(MyApplication.getContext(), Uri.parse(path), headers);
            // Preparation is asynchronous; onPrepared only sets up the bar and label and does not
            // start playback, which waits for play.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("mediaPlayer", "onPrepared");
        // maxDuration is set back to -1 by playUrl and is assigned only here, so the seek bar range
        // and the total label come from the source that has just prepared.
        if (maxDuration == -1) {
            maxDuration = mediaPlayer.getDuration();
            seekBar.setMax(maxDuration);//设置SeekBar的总时间
            parseMax = parseTime(maxDuration);//格式化后的
            String current = parseTime(seekBarProgress);//当前的
            textView.setText(current + " / " + parseMax);//初始化
        }
        errrListener.onPrepared(mp);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only the icon switches to the paused image here; the user-facing message below is picked
        // from the what code.
        if (playListener != null) playListener.pause();
        String str = "未知错误";
        if (what == 1) {
            str = "媒体错误未知";
        } else if (what == 100) {
            str = "媒体错误服务器死亡";
        } else if (what == -110) {
            str = "播放超时错误";
        } else if (what == 1) {
            str = "媒体错误未知";
        } else if (what == -38) {
            str = "未知错误";
            errrListener.onError(mp, what, extra);
        }
        Toast.makeText(seekBar.getContext(), str, Toast.LENGTH_SHORT).show();
        // Returning false makes MediaPlayer go on to call the completion listener, so onCompletion
        // also runs after an error.
        return false;
    }

    // -1 means the current source has not prepared yet; the tick handler and setPlayProgress's
    // label skip their work while it holds.
    private int maxDuration = -1;


    /**
     * 按钮的播放暂停和停止
     */
    public void play() {
        try {
            if (mediaPlayer.isPlaying()) {
                if (playListener != null) playListener.pause();
                return;
            }
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(seekBar.getContext(), "音频路径错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // After completion the bar is put back to 0, and start from the completed state plays
            // the source again from its beginning.
            if (!TextUtils.isEmpty(url) && isCompletion) {//播放完重新播放
                isCompletion = false;
                seekBar.setProgress(0);
            }
            mediaPlayer.start();
            if (playListener != null) playListener.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     *
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (playListener != null) playListener.pause();
    }

    /**
     * 停止
     *
     */
    public void stop() {
        if (mediaPlayer != null) {
            timerTask.cancel();
            // The executor is shut down and the player released and set to null, so the tick and
            // setPlayProgress return early from then on.
            executorService.shutdown();
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playListener != null) playListener.stop();
    }

    // Swaps the ImageView image and tag between two drawable resources so callers can read the
    // current state from the tag.
    public static class PlayListener {
        private PlayerUtil playerUtil;

        public PlayListener(PlayerUtil playerUtil) {
            this.playerUtil = playerUtil;
        }

        void play() {
            playerUtil.palyIv.setImageResource(R.mipmap.au_zt);
            playerUtil.palyIv.setTag(R.mipmap.au_zt);
            playerUtil.palyIv.setEnabled(true);
        }

        void pause() {
            playerUtil.palyIv.setImageResource(R.mipmap.au_paly);
            playerUtil.palyIv.setTag(R.mipmap.au_paly);
            playerUtil.palyIv.setEnabled(true);
        }

        void stop() {
        }

        /**
         * Shows the play image and fills the bar to its maximum so the end position is shown.
         */
        void onCompletion(MediaPlayer mp) {
            playerUtil.palyIv.setImageResource(R.mipmap.au_paly);
            playerUtil.palyIv.setTag(R.mipmap.au_paly);
            playerUtil.seekBar.setProgress(playerUtil.seekBar.getMax());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // parseMax is cleared after the final label is written; the tick handler rebuilds it from
        // maxDuration once playback resumes.
        if (textView != null && !TextUtils.isEmpty(parseMax))
            textView.setText(parseMax + " / " + parseMax);
        if (playListener != null) playListener.onCompletion(mp);
        isCompletion = true;
        parseMax = null;
    }

    public void setCompletion(boolean fla) {
        this.isCompletion = fla;
    }

    /**
     * 设置播放进度
     */
    public void setPlayProgress(int playProgresss) {
        if (mediaPlayer == null) return;
        // Once completed, the bar and label move but the player is not sought. Example:
        // maxDuration 200000 and a progress of 65000 when not completed gives "01:05 / 03:20";
        // when completed the label reads "03:20 / 03:20".
        if (!isCompletion)
            mediaPlayer.seekTo(seekBarProgress = playProgresss);
        seekBar.setProgress(playProgresss);
        if (textView != null) {
            if (maxDuration != -1) {
                textView.setText((isCompletion ? parseTime(maxDuration) : parseTime(seekBarProgress)) + " / " + parseTime(maxDuration));
            }
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        //percent 为当前缓存的百分比
        seekBar.setSecondaryProgress(percent);
        Log.e(TAG, "缓冲===" + percent);
    }

    /**
     * 返回一个标准时间格式
     */
    @SuppressWarnings("unused")
    private String parseTime(int time) {
        // Milliseconds are cut to whole seconds. For example, 45000 gives "00:45", 75500 gives 75
        // s and "01:15", and 3725000 gives 3725 s and "01:02:05"; hours appear only from 3600 s
        // up.
        time = time / 1000;
        String str = "00:00";
        if (time < 60) {
            str = String.format("00" + ":%02d", time % 60);
        } else if (time < 60 * 60) {
            str = String.format("%02d:%02d", time / 60, time % 60);
        } else {
            str = String.format("%02d:%02d:%02d", time / 3600, (time % 3600) / 60, time % 60);
        }
        return str;
    }

    /**
     * 滑动滑动条进度改变时
     */
    static class MySeekbarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private final PlayerUtil playerUtil;

        public MySeekbarChangeListener(PlayerUtil playerUtil) {
            this.playerUtil = playerUtil;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //滑动前
            playerUtil.isSeekBarScroll = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the player seeks to the bar's position, and that value is kept in
            // seekBarProgress for the labels; the total comes from the player's duration rather
            // than maxDuration.
            playerUtil.isSeekBarScroll = false;
            //滑动后
            playerUtil.mediaPlayer.seekTo(playerUtil.seekBarProgress = playerUtil.seekBar.getProgress());
            int totalTime = playerUtil.mediaPlayer.getDuration();
            //总时间
            if (playerUtil.textView != null) {
                playerUtil.textView.setText(playerUtil.parseTime(playerUtil.seekBarProgress) + " / " + playerUtil.parseTime(totalTime));
            }
        }
    }

    /**
     * 定时器管理播放进度
     */
    static class MyTimerTask extends TimerTask {
        private final PlayerUtil playerUtil;

        public MyTimerTask(PlayerUtil playerUtil) {
            this.playerUtil = playerUtil;
        }

        @Override
        public void run() {
            if (playerUtil.mediaPlayer == null) return;
            // Runs on the executor thread, so it only posts a message; it skips the tick while the
            // bar is pressed so a drag is not overwritten by the playing position.
            if (playerUtil.mediaPlayer.isPlaying() && !playerUtil.seekBar.isPressed()) {
                playerUtil.handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 定时器帮助处理类
     */
    static class MyHandler extends Handler {
        private final PlayerUtil playerUtil;

        public MyHandler(PlayerUtil playerUtil) {
            this.playerUtil = playerUtil;
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {
                // No update until the current source has prepared, since the bar range and total
                // come from maxDuration.
                if (playerUtil.mediaPlayer == null || playerUtil.maxDuration == -1) return;
                int position = playerUtil.mediaPlayer.getCurrentPosition();
                playerUtil.seekBar.setProgress(position);
                if (playerUtil.parseMax == null) {
                    playerUtil.parseMax = playerUtil.parseTime(playerUtil.maxDuration);
                }
                if (playerUtil.textView != null && !TextUtils.isEmpty(playerUtil.parseMax))
                    playerUtil.textView.setText(playerUtil.parseTime(position) + " / " + playerUtil.parseMax);
                Log.e("PPP", position + "==" + playerUtil.maxDuration);
            }
        }
    }

    // onPrepared is called on every preparation without a null check, so a listener has to be set
    // before a source prepares; onError is forwarded only for what -38.
    public interface PlayErrrListener {
        boolean onError(MediaPlayer mp, int what, int extra);

        void onPrepared(MediaPlayer mp);
    }

    private PlayErrrListener errrListener;

    /**
     * 设置错误监听器
     */
    public void setErrorLstener(PlayErrrListener listener) {
        this.errrListener = listener;
    }

    public boolean isSeekBarScroll() {
        return isSeekBarScroll;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false reports info events as not handled; nothing is done with them.
        return false;
    }
}
