/*
 * Reads the system screen brightness setting, or 255 when the setting is absent.
 */
package com.zalravan.law.utils;

import android.content.Context;
import android.provider.Settings;

public class ScreenBrightnessHelper {

    /**
     * 系统屏幕亮度，0～255
     */
    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
