/*
 * Measures and empties the app's internal and external cache directories. The size walks each tree
 * recursively, adding up file lengths. Clearing deletes every entry beneath each directory but
 * keeps the directories themselves.
 */
package com.zalravan.law.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存的大小与清除（内部与外部缓存目录）
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can be null when external storage is unavailable; getFolderSize
        // counts a null or missing directory as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    // A directory is emptied first because File.delete fails on a non-empty
                    // directory.
                    deleteDir(child);
                }
                child.delete();
            }
        }
    }
}
