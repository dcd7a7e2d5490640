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

    /**
     * "yyyy-MM-dd HH:mm:ss" 去掉秒，如 "2024-05-01 08:30:15" 为 "2024-05-01 08:30"
     */
    public static String formartYMDHHMMssToYMDHHMM(String time) {
        return time.length() > 16 ? time.substring(0, 16) : time;
    }

    /**
     * 两个 "HH:mm" 时间，开始早于结束时为 true
     */
    public static boolean compareTime(String start, String end) {
        return start.compareTo(end) < 0;
    }
}
