/*
 * A singleton boolean store kept in the private SharedPreferences file "mmkv" of the LawInitialize
 * context; each call looks the file up again.
 */
package com.zalravan.law.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalravan.law.common.LawInitialize;

/**
 * 键值存储（MMKV 是 Android 原生库，这里存在 SharedPreferences "mmkv" 中）
 */
public class MMKVUtils {
    private static final MMKVUtils instance = new MMKVUtils();

    public static MMKVUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return LawInitialize.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public void encode(String key, boolean value) {
        // apply writes to disk asynchronously, but decodeBool sees the new value at once.
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean decodeBool(String key) {
        // An absent key reads as false.
        return sp().getBoolean(key, false);
    }
}
