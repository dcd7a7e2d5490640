/*
 * Time helpers over the system clock and "yyyy-MM-dd HH:mm:ss" strings.
 */
package com.zalravan.law.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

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
        // A time of 0, the SpUtil default, always counts as more than a day ago.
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
        // Plain string comparison works only for zero-padded "HH:mm", e.g. "09:30" against "10:00"
        // is true; equal times give false.
        return start.compareTo(end) < 0;
    }

    /**
     * 发布时间相对现在的说法：刚刚、N分钟前、N小时前，一天以上为发布日期；两者为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String format(String currentTime, String pushTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Counts whole minutes between the two, truncated. A pushTime later than currentTime
            // gives a negative count and so falls into "刚刚".
            long minutes = (format.parse(currentTime).getTime() - format.parse(pushTime).getTime()) / 60000;
            if (minutes < 1) {
                return "刚刚";
            } else if (minutes < 60) {
                return minutes + "分钟前";
            } else if (minutes < 24 * 60) {
                // e.g. 150 minutes gives "2小时前".
                return minutes / 60 + "小时前";
            }
        } catch (ParseException e) {
            return pushTime;
        }
        // From 1440 minutes on, only the date part, the first ten characters, is shown.
        return pushTime.substring(0, 10);
    }
}
