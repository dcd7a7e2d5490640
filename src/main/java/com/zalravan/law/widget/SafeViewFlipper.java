/*
 * Wraps the detach in a catch for IllegalArgumentException thrown by ViewFlipper's own detach
 * handling, and stops flipping when that happens.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 离开窗口时不因系统重复注销接收器而崩溃的 ViewFlipper
 */
public class SafeViewFlipper extends ViewFlipper {
    public SafeViewFlipper(Context context) {
        super(context);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
