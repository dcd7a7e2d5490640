/*
 * Stores and reads int settings under keys the caller chooses, in its own private preferences
 * file, so the keys cannot clash with other preference files.
 */
package com.bravario.utils;

import android.content.Context;

/**
 * 保存阅读设置（主题、亮度、字号）
 */
public class SaveHelper {
    private static final String NAME = "SaveHelper";

    public static void save(Context context, String key, int value) {
        // apply commits in the background; getInt sees the new value straight away.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
