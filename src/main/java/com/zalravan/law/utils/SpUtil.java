package com.zalravan.law.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravario.common.MyApplication;
import com.google.gson.Gson;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.model.AreaInfo;

/**
 * 应用内简单数据的保存与读取（SharedPreferences）
 */
public class SpUtil {
    private static final String NAME = "sp_data";

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据：基本类型按类型保存，其他对象保存为 JSON
     */
    public static void setData(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String || value == null) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * 读取文字，未保存时为空字符串
     */
    public static String getData(String key) {
        Object value = sp().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 读取以 JSON 保存的对象，未保存时为 null
     */
    public static Object getData(String key, Class<?> clazz) {
        String json = sp().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static long getLongByKey(String key) {
        return sp().getLong(key, 0);
    }

    /**
     * 缓存的地区列表，未保存时为 null
     */
    public static AreaInfo getArea() {
        return (AreaInfo) getData("area", AreaInfo.class);
    }

    public static void setArea(AreaInfo areaInfo) {
        setData("area", areaInfo);
    }

    /**
     * 登录的用户，未登录时为 null
     */
    public static User getUser() {
        return (User) getData("user", User.class);
    }

    public static void setUser(User user) {
        setData("user", user);
    }

    public static boolean isLogin() {
        return getUser() != null;
    }
}
