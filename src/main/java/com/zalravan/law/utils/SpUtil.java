/*
 * Key-value persistence in the private SharedPreferences file "sp_data". setData picks the editor
 * method by the value's runtime type and stores any other object as Gson JSON. The typed getters
 * read values back with defaults. User, area, app message, update info and call session are JSON
 * objects read through getData(key, clazz).
 */
package com.zalravan.law.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravario.common.MyApplication;
import com.google.gson.Gson;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.model.AppMsgInfo;
import com.zalravan.law.model.AreaInfo;
import com.zalravan.law.model.UpdateInfo;
import com.zalravan.law.rongcloud.MyCallSession;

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
            // A null value goes through putString(key, null), which SharedPreferences treats as
            // removing the key; setUser(null) therefore logs the user out.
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
        // getAll returns whatever type was stored, so any value comes back as text, e.g. an int 5
        // saved via setData reads as "5".
        Object value = sp().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 读取以 JSON 保存的对象，未保存时为 null
     */
    public static Object getData(String key, Class<?> clazz) {
        // The key must hold a String, as setData writes for objects; a key never written gives
        // null.
        String json = sp().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static long getLongByKey(String key) {
        // Returns 0 when unset, which getGapCount in TimeUtils counts as more than a day ago.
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
     * 所选地区的代码，未选时为全国 "000000"
     */
    public static String getAdCode() {
        String adCode = getData("AdCode");
        // An empty stored code also falls back to "000000".
        return adCode.isEmpty() ? "000000" : adCode;
    }

    /**
     * 阅读页网页文字的缩放（百分比），随设置中的字号（"textSize"：-1 小、0 中、1 大、2 特大）
     */
    public static int getTextSize() {
        // Uses LawInitialize.allTextSizeType rather than a stored key: -1 gives 80, 0 gives 100, 1
        // gives 120 and 2 gives 140.
        return 100 + 20 * LawInitialize.allTextSizeType;
    }

    public static void setBrightness(int brightness) {
        setData("brightness", brightness);
    }

    public static int getBrightness() {
        // Defaults to 255 when never set.
        return sp().getInt("brightness", 255);
    }

    /**
     * 该账号是否已去过兴趣选择页（"interestJump" + 账号）
     */
    public static boolean getInterestJumpConfig(String userAccount) {
        // Reads the boolean stored under "interestJump" followed by the account, false if absent.
        return getBoolean("interestJump" + userAccount);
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
        // Logged in means simply that a "user" entry exists and parses to a User.
        return getUser() != null;
    }

    /**
     * 首页弹出的应用消息（含是否已读）
     */
    public static void setAppMsg(AppMsgInfo.DataBean appMsg) {
        setData("appMsg", appMsg);
    }

    public static AppMsgInfo.DataBean getAppMsg() {
        return (AppMsgInfo.DataBean) getData("appMsg", AppMsgInfo.DataBean.class);
    }

    /**
     * 最近一次检查到的新版本信息，没有时为 null
     */
    public static void setUpdateInfo(UpdateInfo.DataBean updateInfo) {
        setData("updateInfo", updateInfo);
    }

    public static UpdateInfo.DataBean getUpdateInfo() {
        return (UpdateInfo.DataBean) getData("updateInfo", UpdateInfo.DataBean.class);
    }

    /**
     * 用户呼出的视频服务通话（"callSession"），没有时为 null
     */
    public static MyCallSession getCallSession() {
        return (MyCallSession) getData("callSession", MyCallSession.class);
    }

    public static void putCallSession(MyCallSession callSession) {
        // Passing null removes the stored call session.
        setData("callSession", callSession);
    }
}
