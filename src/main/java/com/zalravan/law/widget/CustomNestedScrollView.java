/*
 * Forwards every scroll position change to one optional Callbacks receiver, after NestedScrollView
 * has handled it.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 把滚动位置的变化告诉 Callbacks 的 NestedScrollView
 */
public class CustomNestedScrollView extends NestedScrollView {
    private Callbacks callbacks;

    public interface Callbacks {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public CustomNestedScrollView(Context context) {
        super(context);
    }

    public CustomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        // Only one receiver is kept; passing null stops the forwarding.
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new horizontal and vertical offsets, and oldl and oldt are the previous
        // ones.
        if (callbacks != null) callbacks.onScrollChanged(l, t, oldl, oldt);
    }
}
