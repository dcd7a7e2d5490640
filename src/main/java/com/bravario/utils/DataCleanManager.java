/*
 * Measures and empties the app's internal cache directory and, when there is one, its external
 * cache directory. getTotalCacheSize adds up both trees with the recursive getFolderSize and turns
 * the byte total into a label with getFormatSize. clearAllCache walks the same two roots with
 * deleteDir.
 */
package com.bravario.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的大小与清理
 */
public class DataCleanManager {
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is not available, so the
        // external tree is counted only when it exists.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean deleteDir(File dir) {
        // Children are deleted before the directory itself because File.delete fails on a
        // directory that is not empty. The cache root is removed as well.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir != null && dir.delete();
    }

    private static long getFolderSize(File file) {
        File[] children = file == null ? null : file.listFiles();
        // listFiles gives null for a plain file, so that file's own length is used.
        if (children == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // The input is in bytes, so the first division gives KB, and each loop step moves one unit
        // up, stopping at TB. For example, 1572864 bytes is 1536 KB, then 1.5 MB, shown as
        // "1.50MB". Anything under 1024 bytes returns "0KB".
        double value = size / 1024;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0 && value < 1) {
            return "0KB";
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
