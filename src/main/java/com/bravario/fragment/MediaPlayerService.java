/*
 * Bound service whose binder wraps one MediaPlayerHelper, created by play and bound to the
 * caller's seek bar, time label and play icon. The remaining binder methods delegate to that
 * helper. Most of them check for null, so before play they do nothing or return false. Position,
 * duration and mute need play to have been called first.
 */
package com.bravario.fragment;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravario.utils.MediaPlayerHelper;

/**
 * 多媒体播放服务
 */
public class MediaPlayerService extends Service {
    private static final String TAG = "MediaService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each call creates a separate PlayerBinder, each with its own player field.
        return new PlayerBinder();
    }

    public class PlayerBinder extends Binder {

        private MediaPlayerHelper player;

        public void clear() {

        }

        /**
         * Releases the helper but keeps the reference, so the null checks in later calls still
         * pass.
         */
        public void releasePlayer() {
            if (player != null) {
                player.release();
            }
        }

        /**
         * 获取当前播放位置
         */
        public int getCurrentPosition2() {
            return player.getMediaPlayer().getCurrentPosition();
        }

        /**
         * 获取总时长
         */
        public int getDuration2() {
            return player.getMediaPlayer().getDuration();
        }


        /**
         * 播放音视频
         */
        public void play(SeekBar seekBar, TextView currentTimeTv, ImageView playIv, String dataSource, MediaPlayerHelper.ErrorListener errorListener) {

            // Each play builds a new helper and replaces the reference. A previous helper is
            // released only through releasePlayer. The error listener is set before playback
            // starts, so it is already in place for any error from playUrl.
            player = new MediaPlayerHelper(seekBar, currentTimeTv, playIv);
            player.setErrorListener(errorListener);
            player.playUrl(dataSource);

        }

        /**
         * 是否正在播放
         */
        public boolean isPlaying() {
            if (null != player) {
                return player.isPlaying();
            }
            return false;
        }

        /**
         * 暂停播放
         */
        public void pause() {
            if (null != player) {
                player.pause();
            }
        }

        /**
         * 继续播放
         */
        public void resume() {
            if (null != player) {
                player.resume();
            }
        }

        /**
         * 是否静音
         */
        public void setMuted(boolean isMuted) {
            player.setMuted(isMuted);
        }

        /**
         * 设置是否循环播放
         *
         * @param looping 是否循环播放
         */
        public void setLooping(boolean looping) {
            if (null != player) {
                player.setLooping(looping);
            }
        }

        /**
         * 拖动到制定位置
         */
        public void seekTo(int currentPosition) {
            if (null != player) {
                player.seekTo(currentPosition);
            }
        }
    }
}
