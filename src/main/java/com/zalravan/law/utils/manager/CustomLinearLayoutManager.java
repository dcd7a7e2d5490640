/*
 * A LinearLayoutManager whose vertical scrolling can be turned off, which lets a list nested in a
 * scrolling page leave scrolling to the outer container.
 */
package com.zalravan.law.utils.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭竖向滚动的 LinearLayoutManager（列表放在可滚动的页面中时）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the parent's answer must be true, so a horizontal manager still
        // reports false.
        return isScrollEnabled && super.canScrollVertically();
    }
}
