/*
 * Works out the height taken by the bottom navigation bar by comparing two measurements of the
 * same display.
 */
package com.bravario.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 窗口高度
 */
public class WindowHeightUtils {

    /**
     * 底部虚拟按键栏的高度：屏幕真实高度减去可用高度
     */
    public static int getBottomStatusHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getRealMetrics counts the whole display, while getMetrics leaves out system decoration.
        // For example, 2340 minus 2214 gives 126 px.
        return real.heightPixels - metrics.heightPixels;
    }
}
