/*
 * Rate-limits clicks with one timestamp shared by all callers.
 */
package com.bravario.utils;

/**
 * 防止连续点击
 */
public class ButtonUtils {
    private static final long MIN_DELAY = 1000;
    private static long lastClickTime;

    /**
     * 距上次放行的点击已过一秒时返回 true（本次点击有效）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Refused clicks don't move lastClickTime: after a pass at 5000 ms, a click at 5600 is
        // refused and one at 6000 passes.
        if (now - lastClickTime < MIN_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
