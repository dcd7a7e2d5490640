/*
 * Measures the list with an AT_MOST height so large that every row gets measured, which makes the
 * list as tall as its content.
 */
package com.zalravan.law.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动、按全部条目展开高度的 ListView（放在滚动视图中）
 */
public class NoScrollListview extends ListView {
    public NoScrollListview(Context context) {
        super(context);
    }

    public NoScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted right by two because MeasureSpec keeps the mode in the top two bits, so the size
        // must fit in the remaining bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
