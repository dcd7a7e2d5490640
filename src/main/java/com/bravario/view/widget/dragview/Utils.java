/*
 * Static screen helpers cache their results in static fields. getScreenSize keeps the largest
 * display size seen so far, and getStatusBarHeight measures the status bar once and reuses that
 * value.
 */
package com.bravario.view.widget.dragview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class Utils {

    /**
     * The same Point is returned to every caller. It starts at 0,0 and only ever grows.
     */
    private static final Point screenSize = new Point();
    private static int statusBarHeight;

    /**
     * 获取屏幕尺寸
     *
     * @param context context
     * @return Point
     */
    public static Point getScreenSize(Context context) {
        if (context == null)
            return screenSize;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null)
            return screenSize;

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        if (display == null)
            return screenSize;

        display.getMetrics(dm);

        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        // The cached point is kept when a dimension is not positive or the new reading fits inside
        // it. For example, after a 1080x2160 reading, a later 1080x1920 reading changes nothing.
        if (screenW * screenH <= 0 || (screenW <= screenSize.x && screenH <= screenSize.y)) {
            return screenSize;
        }

        screenSize.set(screenW, screenH);

        return screenSize;
    }

    public static int getStatusBarHeight(Context context) {
        // The top of the visible display frame is taken as the height, which needs the context to
        // be an Activity.
        if (statusBarHeight <= 0) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        // If that is still zero, the dimension id is looked up by reflection and resolved through
        // the context's resources. Any exception leaves the height at 0.
        if (statusBarHeight <= 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
