/*
 * assistActivity attaches a global layout listener to the first child of the activity's content
 * frame, so it must run after the content view is set. The listener registration is what keeps the
 * helper alive. On each layout it compares the visible frame with the root height and resizes the
 * content.
 */
package com.zalravan.law.widget.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全屏界面弹出软键盘时，把内容区的高度缩到键盘之上，使网页中的输入框不被遮住
 */
public class AndroidBug5497Workaround {
    private final View content;
    private int usableHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int height = visible.bottom;
        // Skips unchanged heights; without this check each requestLayout would fire the listener
        // again and resize in a loop.
        if (height == usableHeight) return;
        int full = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // Shrinks only when more than a quarter of the root height is hidden. With root 2000 and
        // visible bottom 1200, 800 is hidden, which is more than 500, so the height becomes 1200;
        // a bottom of 1900 restores MATCH_PARENT.
        params.height = full - height > full / 4 ? height : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeight = height;
    }
}
