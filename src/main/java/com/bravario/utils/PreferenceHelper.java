/*
 * Keeps the chosen theme's style resource id in the private "theme_prefs" preferences.
 */
package com.bravario.utils;

import android.content.Context;

import com.bravario.R;

/**
 * 保存用户选择的主题（日间 / 夜间）
 */
public class PreferenceHelper {
    private static final String NAME = "theme_prefs";
    private static final String KEY_THEME = "theme";

    public static int getTheme(Context context) {
        // AppTheme_Blue is returned until a theme has been saved.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(KEY_THEME, R.style.AppTheme_Blue);
    }

    public static void setTheme(Context context, int theme) {
        // apply writes to disk in the background, but getTheme sees the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(KEY_THEME, theme).apply();
    }
}
