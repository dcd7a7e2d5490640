/*
 * A global click throttle that every caller shares through one static timestamp.
 */
package com.zalravan.law.utils;

/**
 * 防止连续点击
 */
public class ButtonUtils {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击已满 1 秒时为 true（这次点击有效）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Every call resets the timestamp, even a rejected one: calls at 0, 600 and 1400 ms give
        // true, false, false.
        boolean valid = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return valid;
    }
}
