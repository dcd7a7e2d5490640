/*
 * Builds usable file names for downloads.
 */
package com.zalravan.law.utils;

/**
 * 下载文件的命名
 */
public class FileUtil {

    /**
     * 去掉文件名中不能用的字符
     */
    public static String stringFilter(String str) {
        // Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and all whitespace.
        return str.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }

    /**
     * 文件名：name 加上下载地址的扩展名，如 ("合同", ".../a.docx") 为 "合同.docx"
     */
    public static String createFileName(String name, String url) {
        String path = url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? name + path.substring(dot) : name;
    }
}
