/*
 * ViewPager whose interception check never lets an IllegalArgumentException escape; in every other
 * way it behaves as the stock pager.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大图片的翻页器：PhotoView 缩放时 ViewPager 拦截触摸会抛 IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child view, as if the pager had declined
            // to intercept.
            return false;
        }
    }
}
