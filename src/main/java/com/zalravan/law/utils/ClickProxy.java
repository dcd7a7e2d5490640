/*
 * Wraps an item or banner click listener and forwards a click only when at least 1000 ms have
 * passed since the last forwarded click. Each proxy instance keeps its own timer.
 */
package com.zalravan.law.utils;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.youth.banner.listener.OnBannerListener;

/**
 * 防连点的点击代理：距上次交出的点击不满 1 秒的点击不交给原来的监听
 */
public class ClickProxy implements OnItemClickListener, OnBannerListener<Object> {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Held as Object so both constructors share one field; each callback casts it back to the
     * interface it was built with.
     */
    private final Object origin;
    private long lastClickTime;

    public ClickProxy(OnItemClickListener origin) {
        this.origin = origin;
    }

    public ClickProxy(OnBannerListener<?> origin) {
        this.origin = origin;
    }

    private boolean pass() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        // The time is updated only when a click passes, so rejected taps do not extend the wait:
        // clicks at 0, 600 and 1100 ms forward the first and the last.
        lastClickTime = now;
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (pass()) {
            ((OnItemClickListener) origin).onItemClick(adapter, view, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnBannerClick(Object data, int position) {
        if (pass()) {
            ((OnBannerListener<Object>) origin).OnBannerClick(data, position);
        }
    }
}
