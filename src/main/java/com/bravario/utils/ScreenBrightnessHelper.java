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
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }
}
