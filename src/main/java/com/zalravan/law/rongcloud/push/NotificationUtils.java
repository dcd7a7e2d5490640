/*
 * Opens the system notification settings page for this app's package.
 */
package com.zalravan.law.rongcloud.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.bravario.common.MyApplication;

/**
 * 推送通知的设置
 */
public class NotificationUtils {
    /**
     * 打开本应用的通知设置页
     */
    public static void gotoSet() {
        Context context = MyApplication.getContext();
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start the settings screen from it.
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
