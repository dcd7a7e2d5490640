package com.zalravan.law.utils;

/**
 * 时间工具
 */
public class TimeUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    public static long getLongSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * 距保存的时间已满一天（或从未保存）时为 true
     */
    public static boolean getGapCount(long time) {
        return getLongSystemTime() - time >= DAY;
    }
}
