/*
 * Checks and requests the permission to change system settings, which ScreenBrightnessHelper needs
 * for its writes.
 */
package com.bravario.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 修改系统设置（屏幕亮度）的权限
 */
public class WriteSettingUtil {

    public static boolean isGrantWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public static void requestWriteSettings(Activity activity) {
        // Opens the system settings page for this package only. The grant is not returned here, so
        // callers must check isGrantWriteSettings again when the user comes back.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
