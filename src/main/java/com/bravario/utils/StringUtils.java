/*
 * Gives a relative time label, such as minutes or days ago, by handing the text to
 * TimeUtils.format.
 */
package com.bravario.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 把 yyyy-MM-dd HH:mm:ss 显示为几分钟前、几天前等，七天以前显示日期
     */
    public static String getStandardDate(String time) {
        return TimeUtils.format(time);
    }
}
