/*
 * Text helpers: strip markup from HTML, cut a string into fixed-size pieces, and check a
 * password's characters and length.
 */
package com.bravario.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * HTML 文本处理
 */
public class HTMLUtils {

    /**
     * 去掉 HTML 标签、脚本、样式和实体，只留下文字
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first, contents included. The backreference makes
        // the closing tag match the opening one, and (?is) lets a match span lines and ignore
        // case. Numeric entities such as &#160; are kept.
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("<[^>]+>", "")
                .replaceAll("&nbsp;", " ")
                .replaceAll("&[a-zA-Z]+;", "")
                .trim();
    }

    /**
     * 按长度把文字切成几段（供语音分段朗读）
     */
    public static String[] splitText(String text, int length) {
        List<String> parts = new ArrayList<>();
        // For example, "abcdefg" with length 3 gives "abc", "def" and "g", and empty text gives an
        // empty array. length must be above zero.
        for (int i = 0; i < text.length(); i += length) {
            parts.add(text.substring(i, Math.min(text.length(), i + length)));
        }
        return parts.toArray(new String[0]);
    }

    /**
     * 是否为 6-25 位的大小写字母、数字或下划线
     */
    public static boolean IsPassword(String str) {
        // Here \w means ASCII letters, digits and underscore, and matches tests the whole string.
        return str.matches("\\w{6,25}");
    }
}
