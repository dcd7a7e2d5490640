/*
 * Turns battery broadcasts into a percentage for the video player's controller, which the owning
 * PlayVideoActivity exposes as playerController; nothing happens while that controller is null.
 */
package com.bravario.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 播放页的电量显示
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final PlayVideoActivity activity;

    public BatteryReceiver(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.playerController != null) {
            // Multiplies before dividing so integer division keeps the percentage, e.g. level 45
            // on scale 50 gives 4500 / 50 = 90.
            activity.playerController.setBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
    }
}
