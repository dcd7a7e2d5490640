/*
 * Reads and writes the system-wide screen brightness level and brightness mode through
 * Settings.System. Writing needs the write-settings permission, which WriteSettingUtil checks and
 * requests. Any value set here applies to the whole device, not only to this app's window.
 */
package com.bravario.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 屏幕亮度
 */
public class ScreenBrightnessHelper {
    /**
     * 当前的系统亮度（0-255）
     */
    public static int getBrightness(Context context) {
        // Returns 125 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * 设置系统亮度（0-255）
     */
    public static void setBrightness(Context context, int brightness) {
        // The new level stays in place after the app closes.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * 开启自动亮度
     */
    public static void openAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 关闭自动亮度
     */
    public static void closeAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
}
