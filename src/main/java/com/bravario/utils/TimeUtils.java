/*
 * Converts between date strings, epoch milliseconds and display text. Parsing helpers turn
 * fixed-pattern strings into timestamps. The relative formatters measure the gap between a time
 * and getNowTime(), which adds the shared offset AppStore.mTimePianYi to the device clock, then
 * pick a bucket of seconds, minutes, hours or days ago, and fall back to a plain yyyy-MM-dd date.
 * Each method builds its own SimpleDateFormat, so calls share no formatter state. The remaining
 * helpers pad clock fields, add a week to a date string and compare calendar days.
 */
package com.bravario.utils;

import android.util.Log;

import com.bravario.overal.AppStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 中文：yyyy-MM-dd
     */
    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * 一分钟
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    /**
     * 一小时
     */
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    /**
     * 一天
     */
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * 秒前
     */
    private static final String ONE_SECOND_AGO = "秒前";
    /**
     * 分钟前
     */
    private static final String ONE_MINUTE_AGO = "分钟前";
    /**
     * 小时前
     */
    private static final String ONE_HOUR_AGO = "小时前";
    /**
     * 天前
     */
    private static final String ONE_DAY_AGO = "天前";


    /**
     * Parses a yyyy-MM-dd string as midnight in the default time zone and returns its epoch
     * milliseconds. If parsing fails, the stack trace is printed and the current device time is
     * returned, taken from the Date made before the try.
     */
    public static long TimezhuanLong(String psot) {
        long sm = 0;
        SimpleDateFormat sd = new SimpleDateFormat(YYYY_MM_DD);
        Date aa = new Date();
        try {
            aa = sd.parse(psot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sm = aa.getTime();
        return sm;
    }
    /**
     * Same as the one-argument form but with the pattern yyyy-MM-dd HH:mm; the int argument only
     * selects this overload and is never read.
     */
    public static long TimezhuanLong(String psot, int a) {
        long sm = 0;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date aa = new Date();
        try {
            aa = sd.parse(psot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sm = aa.getTime();
        return sm;
    }

    /**
     * 把yyyy-MM-dd HH:mm:ss转换为时间戳
     *
     * @param psot
     */
    public static long TimezhuanLongL(String psot, boolean aaa) {
        // The boolean argument only selects this overload; on a parse failure the current device
        // time is returned, as in the overloads above.
        long sm = 0;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date aa = new Date();
        try {
            aa = sd.parse(psot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sm = aa.getTime();
        return sm;
    }

    /**
     * 获取当前时间和服务器时间误差纠正
     *
     * @return
     */
    public static long getNowTime() {

        Date date = new Date();
        // Shifts device time by the offset in AppStore.mTimePianYi, so the relative formatters
        // measure age against this corrected clock rather than the raw one.
        long e = date.getTime() + AppStore.mTimePianYi;
        return e;

    }

    /**
     * 获取当前时间（英文格式）
     *
     * @return yyyy-MM-dd HH:mm:ss's string with date.
     */
    public static String getDateEN() {
        return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS)
                .format(new Date(System.currentTimeMillis() + AppStore.mTimePianYi));
    }

    /**
     * 把yyyy-MM-dd HH:mm:ss转换为几秒前、几分钟前等...
     *
     * @param psot
     * @return
     */
    public static String format(String psot) {
        Date date = null;
        SimpleDateFormat sd = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
        try {
            date = sd.parse(psot);
        } catch (Exception e) {
            Log.e("TimeUtils.class", e.getMessage());
            // Unparseable input is returned unchanged, so the caller still gets displayable text.
            return psot;
        }

        long delta = getNowTime() - date.getTime();
        Log.i("CYX", "nowTime" + getNowTime() + "date" + date.getTime() + "delta" + delta);
        // Buckets are tested in ascending order and the first match wins. A future time gives a
        // negative delta, which lands here and is clamped to 1秒前.
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        // From 45 minutes on, the hour bucket applies before a full hour has passed: a 50-minute
        // delta gives toHours = 0, which the clamp turns into 1小时前.
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        if (delta < 48L * ONE_HOUR) {
            return "1" + ONE_DAY_AGO;
        }
        // This string form switches to the yyyy-MM-dd date after 7 days, while the long overload
        // waits until 8 days.
        if (delta < 7L * 24 * ONE_HOUR) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        }
        return formartToYMD(date.getTime());
    }

    /**
     * Each conversion truncates by integer division, so 119,999 ms gives 119 seconds and 1 minute.
     */
    private static long toSeconds(long date) {
        return date / 1000L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }


    /**
     * Pads to two digits: 5 becomes 05 and 10 stays 10.
     */
    public static String getTime(int time) {
        return time > 9 ? "" + time : "0" + time;
    }

    //把秒数转换成00:00:00的格式
    public static String getTimeByHandler(int second) {

        // For example, 3725 seconds gives 01:02:05 and 125 seconds gives 00:02:05; hours are not
        // wrapped at 24.
        if (second >= 60 * 60) {
            return getTime(second / 3600) + ":" + getTime((second % 3600) / 60) + ":" + getTime(second % 60);
        } else if (second >= 60) {
            return "00:" + getTime(second / 60) + ":" + getTime(second % 60);
        } else {
            return "00:00:" + getTime(second);
        }

    }

    /**
     * 把时间戳转换为几秒前、几分钟前等...
     *
     * @param psot
     * @return
     */
    public static String format(long psot) {
        // Same buckets as the string form, but times up to 8 days old still show as days: 7.5 days
        // gives toDays = 7, so 7天前.
        long delta = getNowTime() - psot;
        if (delta < 1L * ONE_MINUTE) {
            long seconds = toSeconds(delta);
            return (seconds <= 0 ? 1 : seconds) + ONE_SECOND_AGO;
        }
        if (delta < 45L * ONE_MINUTE) {
            long minutes = toMinutes(delta);
            return (minutes <= 0 ? 1 : minutes) + ONE_MINUTE_AGO;
        }
        if (delta < 24L * ONE_HOUR) {
            long hours = toHours(delta);
            return (hours <= 0 ? 1 : hours) + ONE_HOUR_AGO;
        }
        if (delta < 48L * ONE_HOUR) {
            return "1" + ONE_DAY_AGO;
        }
        if (delta < 8L * 24 * ONE_HOUR) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
            return sdf.format(new Date(psot));
        }
    }

    /**
     * 把时间戳转换为今天、几天前等...
     *
     * @param psot
     * @return
     */
    public static String format1(long psot) {
        long delta = getNowTime() - psot;
        // Today means less than 24 hours before the corrected now, not the same calendar date;
        // future timestamps also give 今天.
        if (delta < 1L * ONE_DAY) {

            return "今天";
        }
        if (delta < 48L * ONE_HOUR) {
            return "1" + ONE_DAY_AGO;
        }
        if (delta < 8L * 24 * ONE_HOUR) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
            return sdf.format(new Date(psot));
        }
    }

    public static String format1(String time) {
        Date date = null;
        SimpleDateFormat sd = new SimpleDateFormat(YYYY_MM_DD);
        try {
            // The parser reads only the leading date, so text with a trailing time is also
            // accepted, and delta counts from midnight of that date.
            date = sd.parse(time);
        } catch (Exception e) {
            Log.e("TimeUtils.class", e.getMessage());
            return time;
        }

        long delta = getNowTime() - date.getTime();
        if (delta < 1L * ONE_DAY) {

            toHours(delta);
            return "今天";
        }
        if (delta < 48L * ONE_HOUR) {
            return "1" + ONE_DAY_AGO;
        }
        if (delta < 8L * 24 * ONE_HOUR) {
            long days = toDays(delta);
            return (days <= 0 ? 1 : days) + ONE_DAY_AGO;
        } else {
            // Older dates return the original text cut at its first space, keeping only the date
            // part.
            if (time.contains(" ")) {
                return time.substring(0, time.indexOf(" "));
            }
            return time;
        }
    }

    /**
     * 将时间戳格式化成yyyy-MM-dd
     *
     * @param time
     * @return
     */
    public static String formartToYMD(long time) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * 给某天增加一周时间
     *
     * @param lastTime:yyyy-MM-dd HH:mm:ss's string with date.
     * @return yyyy-MM-dd HH:mm:ss's string with date.
     */
    public static String nextWeekTime(String lastTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);

            Date dt = sdf.parse(lastTime);

            Calendar rightNow = Calendar.getInstance();

            rightNow.setTime(dt);

            System.out.println(sdf.format(rightNow.getTime()));

            // Adding one WEEK_OF_MONTH unit moves the date forward seven days, rolling into the
            // next month or year as needed.
            rightNow.add(Calendar.WEEK_OF_MONTH, 1);// 日期加1周

            String str = sdf.format(rightNow.getTime());

            System.out.println(sdf.format(rightNow.getTime()));
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so bad input yields an empty string.
        return "";
    }

    /**
     * 获得当前时间
     *
     * @return Date.toString()的结果
     */
    public static String getStrNowTime() {
        // Unlike getNowTime(), this method and getTimeStamp() use the raw device clock without the
        // offset.
        Date dt = new Date();
        return dt.toString();

    }

    /**
     * 获得当前时间的时间戳
     *
     * @return
     */
    public static long getTimeStamp() {
        Date dt = new Date();
        return dt.getTime();
    }


    public static boolean isSameData(String currentTime, String lastTime) {
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat timeFormat1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // Both inputs must be epoch milliseconds in decimal text; non-numeric text throws, is
            // caught, and the method returns false.
            Long time1=new Long(currentTime);
            Long time2=new Long(lastTime);
            // Formatting and reparsing drops the milliseconds, which cannot change the day; the
            // comparison then uses the default time zone.
            String time3= timeFormat1.format(time1);
            String time4=timeFormat2.format(time2);
            Date date1 = timeFormat1.parse(time3);
            Date date2 = timeFormat2.parse(time4);
            cal1.setTime(date1);
            cal2.setTime(date2);
            return isSameDay(cal1, cal2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Era, year and day of year together identify one calendar date; a null calendar gives
        // false.
        return cal1 != null && cal2 != null && cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public int getCurrentMinute(long millSeconds) {
        // Works on epoch time, not the local zone: the remainder within a day, then within an
        // hour, divided by one minute, gives the minute of the hour. For example, 3,723,000 ms
        // gives 2.
        long oneDateTime = 24 * 1000 * 60 * 60L;
        int currentMin = (int) (millSeconds % oneDateTime);
        int oneHourTime = 60 * 1000 * 60;
        return currentMin % oneHourTime / (60 * 1000);
    }

    public static int getCurrentMills(int seconds) {

        // Integer division truncates, so 2500 gives 2.
        return seconds / 1000;
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
}
