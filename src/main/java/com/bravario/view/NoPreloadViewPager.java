/*
 * ViewPager with an XML constructor; paging and page loading are ViewPager's own. The nested
 * OnPageChangeListener adds no methods.
 */
package com.bravario.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 课件文本的翻页器
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
