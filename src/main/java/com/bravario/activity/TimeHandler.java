/*
 * Handles messages on the Looper of the thread that created it, and passes what-0 messages, whose
 * obj must be a String, to the activity's playerController.update.
 */
package com.bravario.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 播放页的时间更新（每秒）：显示当前时间，刷新进度
 */
public class TimeHandler extends Handler {
    private final PlayVideoActivity activity;

    public TimeHandler(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what codes are dropped, and so is a message that arrives while playerController is
        // still null.
        if (msg.what == 0 && activity.playerController != null) {
            activity.playerController.update((String) msg.obj);
        }
    }
}
